/*
 * Shows the inquiry form (subject, message and, for users not logged in, name, kana and mail) and
 * sends it through AllBeanHelper.appsInquiry after validation and a confirmation dialog. The
 * subject is picked on AppQuestionReplySubjectListFragment: tapping it packs the current form into
 * a QuestionItem and hands it over, and that screen opens a new instance of this fragment with the
 * item, which updateText writes back. onActivityCreated runs init, findViews, initViews and
 * updateText in that order because each step relies on fields set by the one before. A layout
 * listener keeps isKeyBoardVisible current so the scroll view can block touches while the keyboard
 * is up.
 */
package jp.co.cyleza.fragments.mypage;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.Inquiry_select;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * アプリ関連のお問い合わせ. ( お問い合わせ )
 */
public class AppQuestionReplyFragment extends BaseFragment {

    private View mLogoutLayout;
    private EditText mEditName;
    private EditText mEditKana;
    private EditText mEditMail;
    private TextView mSubjectText;
    private EditText mEditMessage;
    private Button mSendBtn;
    private View mProgress;
    private Button mAppQuestionBtn;
    private View appQuestionReply;
    private ScrollView mScrollView;
    boolean isKeyBoardVisible;
    /**
     * Placeholder subject text that also marks "nothing chosen": validation rejects it, so the
     * literal set in initViews and the reset after sending must stay equal to it.
     */
    private final String SUBJECT_DEFAULT = "お問い合わせの種類を選択してください。";
    private LinearLayout appQuestionLayout;

    /**
     * Form contents handed in through the fragment arguments; it stays null when the argument is
     * missing or of another type, and updateText then does nothing.
     */
    private QuestionItem mItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_question_replay, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        findViews();
        initViews();
        // Runs after initViews so that a restored subject overwrites the placeholder set there.
        updateText(mItem);
        AnalyticsUtils.sendScreen(getActivity(), "お問い合わせ");
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setTitle("お問い合わせ");

        // The block holding name, kana and mail is shown only to users who are not logged in,
        // matching the checks in isCheckedValidation; it is re-evaluated on each activation.
        int visibility = AlwaysUseUtil.isLogin(context) ? View.GONE : View.VISIBLE;
        mLogoutLayout.setVisibility(visibility);
    }

    @Override
    public void onInActive() {
        super.onInActive();
        hideSoftInputMethod();
    }

    private void init() {
        Serializable serializable = getArgumentsSerializable();

        if(serializable instanceof QuestionItem)
        mItem = (QuestionItem) serializable;

        // キーボード表示状態の確認.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            int screenHeight = contentView.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // More than 30% of the root height hidden below the visible frame counts as the
            // keyboard being shown, e.g. 700 of 2000 px is 0.35; only changes of state update the
            // flag.
            if (keypadHeight / (float) screenHeight > 0.3F) {
                if (isKeyBoardVisible)
                    return;
                isKeyBoardVisible = true;
            } else {
                if (!isKeyBoardVisible)
                    return;
                isKeyBoardVisible = false;
            }
        });
    }

    private void findViews() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mLogoutLayout = findViewById(R.id.logout_layout);
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditKana = (EditText) findViewById(R.id.edit_kana);
        mEditMail = (EditText) findViewById(R.id.edit_mail);
        mEditMessage = (EditText) findViewById(R.id.edit_text);

        mSubjectText = (TextView) findViewById(R.id.subject);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mProgress = findViewById(R.id.progress);
        mAppQuestionBtn = (Button) findViewById(R.id.app_question_link);
        appQuestionReply =  findViewById(R.id.app_question_reply_view);
        appQuestionLayout = (LinearLayout)findViewById(R.id.layout_app_question);
    }

    private void initViews() {
        // The reply area takes a third of the root height measured here, e.g. 1800 px gives 600
        // px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) appQuestionReply.getLayoutParams();
        int screenHeight = contentView.getRootView().getHeight();
        params.height = screenHeight/ 3;
        appQuestionReply.setLayoutParams(params);

        //お問い合わせの種類.
        mSubjectText.setText("お問い合わせの種類を選択してください。");

        // Touches are consumed while the keyboard is shown, which keeps the scroll view from
        // moving; otherwise they pass through.
        mScrollView.setOnTouchListener((v, event) -> isKeyBoardVisible);

        appQuestionLayout.setOnClickListener(view -> hideSoftInputMethod());

        //お問い合わせの種類.
        mSubjectText.setOnClickListener(view -> {

            ArrayList<SimpleListFragment.ListItem> listItems = new ArrayList<>();
            ArrayList<Inquiry_select> inquiry_select_array = StaticObject.
                    getJObject().getInquiry_select_array();


            // The current subject decides which entry is marked as selected; the placeholder text
            // matches no entry unless one carries that same text.
            String selectedText = mSubjectText.getText().toString();

            for(Inquiry_select s: inquiry_select_array){

                boolean isSelected = selectedText.equals(s.getName_txt());

                listItems.add(new SimpleListFragment.ListItem(
                        s.getName_txt(), s, isSelected));
            }
            AppQuestionReplySubjectListFragment fragment = new AppQuestionReplySubjectListFragment();
             Bundle bundle = fragment.createSerializableBundle(listItems);
             // A snapshot of the whole form travels with the list, so typed text survives the
             // round trip through the subject screen, which reopens this form with it.
             bundle.putSerializable(AppQuestionReplySubjectListFragment.QUESTION_ITEM_KEY,createQuestionItem());
             fragment.setArguments(bundle);
            startFragment(AppQuestionReplyFragment.this, fragment);
        });

        //お問い合わせ内容.
        mEditMessage.setOnTouchListener(textBoxTouchListener());

        //お名前.
        mEditName.setOnTouchListener(textBoxTouchListener());

        //フリガナ.
        mEditKana.setOnTouchListener(textBoxTouchListener());

        //メールアドレス.
        mEditMail.setOnTouchListener(textBoxTouchListener());

        //送信ボタン.
        mSendBtn.setOnClickListener(view -> {
            hideSoftInputMethod();
            if(isCheckedValidation()){//  お問い合わせ 入力チェック.
                String message = "この内容で送信しますか？";
                DialogUtils.showDialog(context, message, (dialogInterface, i) -> executeAppsInquiry(), null, true);
            }
        });
        mAppQuestionBtn.setOnClickListener(view -> {
            // When the entry just below the top, at getFragmentCount()-2, is an
            // AppQuestionFragment, it is stopped as well before this fragment closes itself.
            if( fragManager.getFragment(getFragmentCount()-2) instanceof  AppQuestionFragment ) {
                stopFragmentAt(fragManager, getFragmentCount() - 2);
            }
            stopThisFragment();
        });
    }

    private View.OnTouchListener textBoxTouchListener() {
        return (view, motionEvent) -> {
            // Reacts once per gesture, on release: the field's bottom is scrolled into view and
            // the field is focused, and returning false leaves normal touch handling to the
            // EditText.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                mScrollView.scrollTo(0,view.getBottom());
                view.requestFocus();
            }
            return false;
        };
    }

    /**
     * 送信可能かどうか判断する。
     * @return 送信可能ならtrue
     */
    private boolean isCheckedValidation() {
        // お問い合わせの種類
        String superject = mSubjectText.getText().toString();
        // Checks run in the order subject, then (only when logged out) name, kana and mail, then
        // message; the first failure shows its own dialog and returns false, so one tap shows at
        // most one message.
        if(TextUtils.isEmpty(superject) || superject.equals(SUBJECT_DEFAULT)){
            showDialog("お問い合わせの種類を選択してください。");
            return false;
        }

        // お名前
        if(!AlwaysUseUtil.isLogin(context)){
            String mName = mEditName.getText().toString();
            mName = CommonUtils.superTrim(mName);

            // フリガナ
            String mAppKanaStr = mEditKana.getText().toString();
            mAppKanaStr = CommonUtils.superTrim(mAppKanaStr);

            // メールアドレス
            String mMailAddressStr = mEditMail.getText().toString();
            mMailAddressStr = CommonUtils.superTrim(mMailAddressStr);

            // The trimmed values are checked in order, so when all three are blank only the name
            // prompt appears.
            if(mName == null || mName.length() == 0){
                showDialog("お名前を入力してください。");
                return false;
            }
            if (mAppKanaStr == null || mAppKanaStr.length() == 0) {
                showDialog("フリガナを入力してください。");
                return false;
            }
            if (mMailAddressStr == null || mMailAddressStr.length() == 0) {
                showDialog("メールアドレスを入力してください。");
                return false;
            }
        }

        // お問い合わせ内容
        String mQuestionMessage = mEditMessage.getText().toString();
        mQuestionMessage = CommonUtils.superTrim(mQuestionMessage);
        if (mQuestionMessage == null || mQuestionMessage.length() == 0) {
            showDialog("お問い合わせ内容を入力してください。");
            return false;
        }

        return true;
    }

    private void updateText(QuestionItem item){
        // Null fields are skipped so their views keep their current text, while empty strings do
        // overwrite them; the reset after a successful send relies on this.
        if(item == null) return;
        if(item.subject != null)
        mSubjectText.setText(item.subject);
        if(item.name != null)
        mEditName.setText(item.name);
        if(item.kana != null)
        mEditKana.setText(item.kana);
        if(item.mail != null)
        mEditMail.setText(item.mail);
        if(item.msg != null)
        mEditMessage.setText(item.msg);
    }

    private void showDialog(String message){
        DialogUtils.showDialog(context,message);
    }
    /**
     * All five values are trimmed, the subject included, and passed in the constructor's order:
     * subject, message, name, kana, mail.
     */
    private QuestionItem createQuestionItem() {
        String mName = mEditName.getText().toString();
        mName = CommonUtils.superTrim(mName);
        String mAppKanaStr = mEditKana.getText().toString();
        mAppKanaStr = CommonUtils.superTrim(mAppKanaStr);
        String mMailAddressStr = mEditMail.getText().toString();
        mMailAddressStr = CommonUtils.superTrim(mMailAddressStr);
        String mQuestionMessage = mEditMessage.getText().toString();
        mQuestionMessage = CommonUtils.superTrim(mQuestionMessage);
        String superject = mSubjectText.getText().toString();
        superject = CommonUtils.superTrim(superject);
        return new QuestionItem(superject,mQuestionMessage, mName, mAppKanaStr, mMailAddressStr);
    }

    /**
     * お問い合わせ
     */
    private void executeAppsInquiry() {
        // The request carries a fresh trimmed snapshot of the form, taken when the user confirms.
        QuestionItem item = createQuestionItem();
        mProgress.setVisibility(View.VISIBLE);
        AllBeanHelper.appsInquiry(mExecutorService, context, item, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object content) {
                super.onMainThreadTaskSuccess(content);
                String message = "お問い合わせありがとうございました。";
                DialogUtils.showDialog(context, message, null, DialogUtils.CANCEL_DEFUALT);
                // Resets every field: the subject goes back to the placeholder and the other four
                // become empty strings, which updateText does not skip.
                updateText(new QuestionItem(SUBJECT_DEFAULT,"","","",""));
            }

            @Override
            public void onMainThreadTaskFailed(Object content) {
                super.onMainThreadTaskFailed(content);
                // The error dialog appears only while the fragment is active.
                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, content);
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
     * Serializable so it can be put into a Bundle as a fragment argument; its fields are public
     * and mutable, and the subject list screen sets subject on the same object before passing it
     * on.
     */
    public static class QuestionItem implements Serializable{
       public QuestionItem(String subject, String msg, String name, String kana, String mail){
           this.subject = subject;
           this.msg = msg;
           this.name = name;
           this.kana = kana;
           this.mail = mail;
       }

        public String subject;
        public String msg;
        public String name;
        public String kana;
        public String mail;
    }
}
