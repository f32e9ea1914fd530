/*
 * Buy-side trade list over the base my-page trade list, with two header tab buttons: trade (0) and
 * post-end (1). The header is inflated and added before the base sets the list adapter. Each tab
 * click reloads the list through executeUsersMyTrade and removes the loading footer.
 * createRequestMyTradeItem turns the tab position into the request's deal value, and
 * onFixedInitTabPosition marks the starting tab.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import jp.co.cyleza.R;
import jp.co.cyleza.item.RequestMyTradeItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;

public class MyPageBuyTradeListFragment extends BaseMyPageTradeListFragment{
    public static final int TAB_POST_END = 1;

    public static final int TAB_TRADE = 0;
    private ListView mListView;
    private Button mPostEnd;
    private Button mTrade;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AnalyticsUtils.sendScreen(getActivity(), "買いチケット一覧");
    }

    @Override
    public void onActive() {
        super.onActive();

        setTitle("買いチケット");

        ReproUtils.track("screen_mypage_ticketlist_buy");
    }

    @Override
    protected void onFixedInitTabPosition(int tabPosition) {
        // Both buttons are cleared, then one is selected; any position other than TAB_POST_END,
        // including unknown ones, selects the trade tab.
        mTrade.setSelected(false);
        mPostEnd.setSelected(false);
        Button selectTab = mTrade;
        switch (tabPosition) {
            case TAB_TRADE:
                break;
            case TAB_POST_END:
                selectTab = mPostEnd;
                break;
            default:
                break;
        }
        selectTab.setSelected(true);
    }

    @Override
    protected void onPreSetAdapter(ListView listView) {
        // Inflated with the list view as parent for its layout params but not attached;
        // addHeaderView attaches it.
        View headerView = LayoutInflater.from(context).inflate(R.layout.mypage_trade_list_buy_header, listView, false);

        mPostEnd = (Button) headerView.findViewById(R.id.mypage_buy_info_post_end);
        mTrade = (Button) headerView.findViewById(R.id.mypage_buy_info_trade);

        mPostEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click on the tab that is already selected does nothing, so it does not trigger
                // a reload.
                if (!mPostEnd.isSelected()) {
                    selectTab(TAB_POST_END, false, true);
                    // The loading footer is removed after the new load has been started.
                    mListView.removeFooterView(mLoadingView);

                }
            }
        });

        mTrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mTrade.isSelected()) {
                    selectTab(TAB_TRADE, true, false);

                    mListView.removeFooterView(mLoadingView);
                }
            }
        });

        listView.addHeaderView(headerView);
        // Stored last; the click handlers only read mListView later, when a tab is tapped.
        mListView = listView;
    }

    private void selectTab(int tabPos, boolean trade, boolean postEnd) {
        // The reload starts before the selection flags change, using the fixed arguments 1 and 50.
        executeUsersMyTrade(tabPos, 1, 50);
        mTrade.setSelected(trade);
        mPostEnd.setSelected(postEnd);
    }

    @Override
    protected RequestMyTradeItem createRequestMyTradeItem(int tabPosition) {
        // Trade and any unknown position give "2", post-end gives "3", and the first request
        // argument is always "1".
        String dealkbn = "2";
        switch (tabPosition) {
            case TAB_TRADE:
                break;
            case TAB_POST_END:
                dealkbn = "3";
                break;
            default:
                break;
        }

        return new RequestMyTradeItem("1", dealkbn);
    }
}
