/*
 * Shows the opinion and request form: a single text box whose trimmed content, once non-empty and
 * confirmed in a dialog, is sent through AllBeanHelper.appsOpinion while a progress view is
 * visible. A global layout listener, added in onActive and removed in onInActive, tracks whether
 * the soft keyboard covers the screen, and the scroll view's touch listener reads that flag to
 * swallow touches while it does. A send runs from the button through isCheckedValidation,
 * showSendMessageDialog and executeAppsOpinion in that order. Clicking the thank-you dialog ends
 * in onSentDialogClick, which clears the box, and a second button opens AppQuestionReplyFragment.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * アプリ関連のお問い合わせ. ( ご意見・ご要望 )
 */
public class AppQuestionFragment extends BaseFragment {

    protected Button mSendBtn;
    protected Button mResponseBtn;
    protected EditText mEditText;
    protected View mProgress;
    private View appQuestionReply;
    private ScrollView mScrollView;
    /**
     * Written only by the layout listener and read by the scroll view's touch listener; onInActive
     * does not reset it, so it keeps its last value until the next layout pass.
     */
    boolean isKeyBoardVisible;
    private LinearLayout layoutAppQuestion;
    /**
     * Held so that onInActive can remove exactly the listener that onActive added; null means no
     * listener is currently registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_question, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        AnalyticsUtils.sendScreen(getActivity(), "ご意見・ご要望");

    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setTitle("ご意見・ご要望");

        // キーボード表示状態の確認.
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // The keyboard counts as shown when the strip below the visible frame is more than
                // 30% of the root view's height: with a 2000 px root and r.bottom at 1200,
                // 800/2000 = 0.4 sets the flag, while a 100 px navigation bar gives 0.05 and
                // clears it.
                if (keypadHeight / (float) screenHeight > 0.3F) {
                    // Only transitions change the flag; repeated layout passes in the same state
                    // return early.
                    if (isKeyBoardVisible)
                        return;
                    isKeyBoardVisible = true;
                } else {
                    if (!isKeyBoardVisible)
                        return;
                    isKeyBoardVisible = false;
                }
            }
        };
        // Each activation registers a fresh listener and onInActive removes it, so activation and
        // deactivation are expected to alternate.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    public void onInActive() {
        super.onInActive();
        if (mLayoutListener != null) {
            // removeGlobalOnLayoutListener is the older-named equivalent of
            // removeOnGlobalLayoutListener; clearing the field afterwards makes a second
            // onInActive do nothing.
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        hideSoftInputMethod();
    }

    /**
     * 各種Viewの初期化を行う。
     */
    private void initViews() {
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mResponseBtn = (Button) findViewById(R.id.response_btn);

        appQuestionReply =  findViewById(R.id.app_question_view);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Returning the flag consumes every touch while the keyboard is up, so the ScrollView
        // cannot be scrolled then; with the keyboard hidden it returns false and scrolling works
        // as usual.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isKeyBoardVisible;
            }
        });

        layoutAppQuestion = (LinearLayout) findViewById(R.id.layout_app_question);
        // Tapping the surrounding layout, outside the text box, closes the keyboard.
        layoutAppQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputMethod();
            }
        });
        // The reply-link area is sized to a third of the root view height as measured at this
        // moment, e.g. 1920 px gives 640 px; later layout passes do not resize it.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) appQuestionReply.getLayoutParams();
        int screenHeight = contentView.getRootView().getHeight();
        params.height = screenHeight / 3;
        appQuestionReply.setLayoutParams(params);

        mEditText = (EditText) findViewById(R.id.edit_text);
        // Runs on every touch event, not only on release, scrolling the box's bottom into view and
        // focusing it; returning false lets the EditText still handle the touch itself.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScrollView.scrollTo(0,v.getBottom());
                v.requestFocus();
                return false;
            }
        });
        mProgress  = findViewById(R.id.progress);

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputMethod();
                String messsage = mEditText.getText().toString();
                // Both validation and sending use the trimmed text, so input made only of
                // whitespace counts as empty.
                messsage = CommonUtils.superTrim(messsage);
                if(isCheckedValidation(messsage)){
                    showSendMessageDialog(messsage);
                }
            }
        });

        mResponseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(AppQuestionFragment.this,new AppQuestionReplyFragment());
            }
        });
    }

    /**
     * 送信可能かどうか判断する。
     * @param message 送るメッセージ
     * @return 送信可能ならtrue
     */
    private boolean isCheckedValidation(String message) {
        // Only one error is possible here: a null or empty message shows the prompt dialog and
        // returns false, and any non-empty trimmed text passes.
        boolean validate = true;
        String error_message = "";

        // ご意見・ご要望本文
        if(!(message != null && message.length() >= 1)){
            validate = false;
            error_message = "ご意見・ご要望本文をご入力ください。";
        }

        // 可否
        if(!validate){
            DialogUtils.showDialog(context,error_message);
        }

        return validate;
    }

    /**
     * メッセージを送る前のアラートを出す。
     * @param message 送るメッセージ
     */
    private void showSendMessageDialog(final String message) {
        String alert_message = "この内容で送信しますか？";
        // Only the positive listener starts sending; no listener is given for the other choice.
        DialogUtils.showDialog(context, alert_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                executeAppsOpinion(message);

            }
        }, null, true);
    }

    /**
     * アプリに対してご意見を伝える。
     * @param message 送るメッセージ
     */
    private void executeAppsOpinion(String message) {
        // Shown before the request starts and hidden only in the finish callback.
        mProgress.setVisibility(View.VISIBLE);
        AllBeanHelper.appsOpinion(mExecutorService, context, message, new AllBeanHelper.APISimpleListener(){

            @Override
            public void onMainThreadTaskSuccess(Object content) {
                super.onMainThreadTaskSuccess(content);
                String message = "ご意見ありがとうございました。";
                DialogUtils.showDialog(context, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The box is cleared when the user clicks the thank-you dialog, not on
                        // success itself, so the text stays visible until it is acknowledged.
                        onSentDialogClick();
                    }
                },0);
            }

            @Override
            public void onMainThreadTaskFailed(Object content) {
                super.onMainThreadTaskFailed(content);
                // The error dialog is skipped once the fragment is no longer active; the progress
                // view is still hidden in the finish callback.
                if(isActive()){
                    AllBeanHelper.showErrorDialog(context,content);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object content) {
                super.onMainThreadTaskFinish(content);
                mProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * ご意見・ご要望の send 後のダイアログをクリックした時に呼び出される。
     */
    protected void onSentDialogClick() {
        // Protected so that a subclass can change what happens after a successful send.
        mEditText.setText("");
    }

}
