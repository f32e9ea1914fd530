/*
 * Sell tab. It sends the user to a web page for listing a ticket, going through a login screen
 * first if needed. It also shows a caution sentence whose law phrase links to a separate web page.
 * An EasterEggUtils helper works the tab image together with a hidden message button. Views and
 * the title are set up once in onActivityCreated, while onActive refreshes the toolbar, the button
 * label and analytics on each visit. onInActive puts the hidden-message state back to its starting
 * point.
 */
package jp.co.cyleza.fragments.sell;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.EasterEggUtils;
import jp.co.cyleza.util.ReproUtils;

public class TabSell extends BaseFragment {

    private Button mSellBtn;
    private TextView mTicketCautionSentence;
    private ImageView mImageView;
    private Button mSecretMsgBtn;
    private String mTitle;
    /**
     * Created in initViews and used again in onInActive, so it must exist before the tab is first
     * deactivated.
     */
    private EasterEggUtils easterEggUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_sell, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Read in onActive, which therefore depends on onActivityCreated having run first.
        mTitle = context.getString(R.string.sell);
    }

    @Override
    public void onActive() {
        super.onActive();

        setActionBarGuideButton();
        setActionBarBackButton();
        setTitle(mTitle);

        // Relabelled on every activation because login state may have changed while the tab was
        // hidden.
        updateText();

        AnalyticsUtils.sendScreen(getActivity(), "出品");
        ReproUtils.track("screen_sell");
    }

    @Override
    public void onInActive() {
        super.onInActive();
        // Hides the secret button, re-enables the image, restores the ticket icon and zeroes the
        // helper's count, so each visit starts the hidden sequence over.
        mSecretMsgBtn.setVisibility(View.INVISIBLE);
        mImageView.setEnabled(true);
        mImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ticket_entry_icon));
        easterEggUtils.resetCnt();
    }

    private void initViews() {
        mSellBtn = (Button) findViewById(R.id.sell_btn);
        mSellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ReproUtils.track("tap_sell");
                final WebViewFragment next = new WebViewFragment();
                // The sell page address is HOST_S plus a path read from StaticObject at tap time,
                // so it follows whatever configuration is loaded then.
                final WebViewSerializableItem item = new WebViewSerializableItem(Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_sell());
                // When the user is logged in, the page opens at once. Otherwise the login screen
                // slides in from the top over the kept current view, and its success callback
                // opens the same page with the same item.
                if (AlwaysUseUtil.isLogin(context)) {
                    startFragment(TabSell.this, next, item);
                } else {
                    LoginFragment loginFragment = new LoginFragment();
                    loginFragment.setLoginListener(new LoginListener() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            startFragment(TabSell.this, next, item);
                        }
                    });
                    startFragment(TabSell.this, loginFragment, R.anim.top_enter, R.anim.keep_position);
                }
            }
        });

        mImageView = (ImageView) findViewById(R.id.image);

        mSecretMsgBtn = (Button) findViewById(R.id.secret_message_btn);
        mSecretMsgBtn.setVisibility(View.INVISIBLE);

        // Needs both the image and the secret button already found, so it must come after those
        // lookups.
        easterEggUtils = new EasterEggUtils(context, mImageView, mSecretMsgBtn);

        mTicketCautionSentence = (TextView) findViewById(R.id.ticket_caution_sentence);
        // clickableLinkText is given the full caution sentence and the law phrase within it; the
        // span below handles taps on that phrase.
        CommonUtils.clickableLinkText(mTicketCautionSentence, getString(R.string.sell_caution_sentence), getString(R.string.ticket_sell_law), new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String urlParam = StaticObject.getJObject().getDisplay_page_array().getPath_newlaw();
                String url = Const.HOST_S + urlParam;
                WebViewFragment fragment = new WebViewFragment();
                // Unlike the sell page, this URL is attached through setArgumentsSerializable
                // instead of being passed to startFragment.
                fragment.setArgumentsSerializable(new WebViewSerializableItem(url));
                startFragment(TabSell.this, fragment);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link keeps the sentence's own text color, marked only by an underline, over
                // the default background color.
                ds.setColor(mTicketCautionSentence.getCurrentTextColor());
                ds.setUnderlineText(true);
                ds.bgColor = ContextCompat.getColor(context, R.color.default_background);
            }
        });

    }

    /**
     * 出品ボタンに表示させる文字列を更新します。
     */
    private void updateText() {
        // ログイン状況によって組み替え
        String buttonLabel = AlwaysUseUtil.isLogin(context) ? "出品する" : "ログイン（新規会員登録）";
        // Logged in: "出品する"; otherwise the button shows the login and sign-up label, matching the
        // branch the tap will take.
        mSellBtn.setText(buttonLabel);
    }

}
