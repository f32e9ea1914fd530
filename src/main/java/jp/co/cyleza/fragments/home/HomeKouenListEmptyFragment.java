/*
 * Screen for one performance, passed in as a BeanKouenItem, that shows the performance name and
 * offers two actions. init reads the argument, sets the title and sends an analytics screen.
 * initEmptyView then wires the buttons, so it depends on mItem being set. One button opens the
 * alert settings for this performance and the other opens a web page for selling tickets for it;
 * depending on AlwaysUseUtil's login checks, each may show LoginFragment first and continue from
 * its onSuccess callback.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingKouenOnlyFragment;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.listener.LoginListener;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.view.TextOnImageView;

public class HomeKouenListEmptyFragment extends BaseFragment {

    /**
     * Both are set only when the argument is a BeanKouenItem; initEmptyView and onActive read
     * them.
     */
    protected String mTitle;
    protected BeanKouenItem mItem;

    private LinearLayout mNewRegisterBtn;
    private TextOnImageView mFabTicketSell;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes of the XML root are not applied.
        return inflater.inflate(R.layout.date_list_empty, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init must run first, because the click handlers and the name text read mItem.
        init();
        initEmptyView();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle(mTitle);
    }

    private void init() {
        Serializable serializable = getArgumentsSerializable();
        if (serializable instanceof BeanKouenItem) {
            mItem = (BeanKouenItem) serializable;
            mTitle = mItem.getKouen_txt();
            // The screen name embeds the title; for example, a title "Concert" gives
            // "公演日一覧（Concert）".
            String s = String.format("公演日一覧（%s）", mTitle);
            AnalyticsUtils.sendScreen(getActivity(), s);
        }
    }

    private void initEmptyView() {
        mNewRegisterBtn = (LinearLayout) findViewById(R.id.new_register_btn);
        mNewRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final KouenSerializableItem kouenSerializableItem = new KouenSerializableItem(mItem);
                // When isLoginOut reports true, login is shown first and the alert settings open
                // only from its onSuccess; otherwise they open at once.
                if (AlwaysUseUtil.isLoginOut(context)) {
                    LoginFragment fragment = new LoginFragment();
                    fragment.setLoginListener(new LoginListener() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            startFragment(HomeKouenListEmptyFragment.this, new NewAlertSettingKouenOnlyFragment(), kouenSerializableItem);
                        }
                    });
                    // The login screen receives this fragment's own argument, not the new item.
                    startFragment(HomeKouenListEmptyFragment.this, fragment, getArgumentsSerializable(), R.anim.top_enter, R.anim.keep_position);
                } else {
                    startFragment(HomeKouenListEmptyFragment.this, new NewAlertSettingKouenOnlyFragment(), kouenSerializableItem);
                }
            }
        });
        mFabTicketSell = (TextOnImageView) findViewById(R.id.fab_ticket_sell);
        mFabTicketSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins Const.HOST_S with the sell path from StaticObject and turns each "%@" into
                // "%s", so String.format fills in the performance id.
                String url = String.format((Const.HOST_S + StaticObject.getJObject().getDisplay_page_array().getPath_sell_kouen()).replaceAll("%@", "%s"), mItem.getKouen_id());
                final WebViewSerializableItem item = new WebViewSerializableItem(url);
                final WebViewFragment webViewFragment = new WebViewFragment();
                // This button checks isLogin instead; when it is false, login comes first and the
                // same web view item opens from onSuccess.
                if (AlwaysUseUtil.isLogin(context)) {
                    startFragment(HomeKouenListEmptyFragment.this, webViewFragment, item);
                } else {
                    final LoginFragment fragment = new LoginFragment();
                    fragment.setLoginListener(new LoginListener() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            startFragment(HomeKouenListEmptyFragment.this, webViewFragment, item);
                        }
                    });
                    startFragment(HomeKouenListEmptyFragment.this, fragment, item, R.anim.top_enter, R.anim.keep_position);
                }
            }
        });
        TextView startKouenText = (TextView) findViewById(R.id.start_kouen_text);
        startKouenText.setText(mItem.getKouen_txt());
    }

}
