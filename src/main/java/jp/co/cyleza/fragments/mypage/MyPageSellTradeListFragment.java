/*
 * Sell-side variant of the trade list. It adds a header with three tab buttons (post, trade, post
 * end) above the list and maps each tab to request parameters through overridden hooks of
 * BaseMyPageTradeListFragment. onPreSetAdapter builds the header and binds the buttons,
 * onFixedInitTabPosition highlights a tab, and createRequestMyTradeItem builds the request for a
 * tab id. Tapping a tab that is not selected fetches that tab, moves the highlight and removes the
 * loading footer.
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

public class MyPageSellTradeListFragment extends BaseMyPageTradeListFragment {

    /**
     * These tab ids are shared by onFixedInitTabPosition, selectTab and createRequestMyTradeItem.
     */
    public static final int TAB_POST = 0;
    public static final int TAB_TRADE = 1;
    public static final int TAB_POST_END = 2;

    private ListView mListView;

    private Button mPost;
    private Button mTrade;
    private Button mPostEnd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AnalyticsUtils.sendScreen(getActivity(), "売りチケット一覧");
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("売りチケット");

        ReproUtils.track("screen_mypage_ticketlist_sell");
    }

    @Override
    protected void onFixedInitTabPosition(int currentTabPosition) {
        // All three buttons are cleared first so that exactly one ends up selected; an unknown
        // position falls back to mPost.
        mPost.setSelected(false);
        mTrade.setSelected(false);
        mPostEnd.setSelected(false);

        Button selectButton = mPost;
        switch (currentTabPosition) {
            case TAB_POST:
                selectButton = mPost;
                break;

            case TAB_TRADE:
                selectButton = mTrade;
                break;

            case TAB_POST_END:
                selectButton = mPostEnd;
                break;

            default:
                break;
        }

        selectButton.setSelected(true);
    }

    @Override
    protected void onPreSetAdapter(ListView listView) {
        // The header is inflated against listView without being attached, so it gets
        // list-appropriate layout params before addHeaderView adds it.
        View header = LayoutInflater.from(context).inflate(R.layout.mypage_trade_list_sell_header, listView, false);


        mPost = (Button) header.findViewById(R.id.mypage_sell_info_post);
        mPostEnd = (Button) header.findViewById(R.id.mypage_sell_info_post_end);
        mTrade = (Button) header.findViewById(R.id.mypage_sell_info_trade);

        mPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected does nothing, which avoids a duplicate
                // request.
                if (!mPost.isSelected()) {
                    selectTab(TAB_POST, true, false, false);
                    mListView.removeFooterView(mLoadingView);
                }

            }
        });

        mPostEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mPostEnd.isSelected()) {
                    selectTab(TAB_POST_END, false, false, true);
                    mListView.removeFooterView(mLoadingView);
                }

            }
        });

        mTrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mTrade.isSelected()) {
                    selectTab(TAB_TRADE, false, true, false);
                    mListView.removeFooterView(mLoadingView);
                }

            }
        });

        listView.addHeaderView(header);
        // The list is kept for the click handlers, which remove the loading footer from it.
        mListView = listView;
    }

    /**
     * Every tab switch requests entries 1 to 50 for the new tab and then sets the three selected
     * states from the flags; each caller passes exactly one true flag.
     */
    private void selectTab(int tab_id, boolean post, boolean trade, boolean postEnd) {
        executeUsersMyTrade(tab_id, 1, 50);

        mPost.setSelected(post);
        mTrade.setSelected(trade);
        mPostEnd.setSelected(postEnd);
    }

    @Override
    protected RequestMyTradeItem createRequestMyTradeItem(int tabId) {
        String data2;

        // The mapping is TAB_POST to "1", TAB_TRADE to "2" and TAB_POST_END to "3", and any
        // unknown id is treated like TAB_TRADE. The first value is always "2"; for example, tab id
        // 2 gives ("2", "3").
        switch (tabId) {
            case TAB_POST:
                data2 = "1";
                break;

            case TAB_TRADE:
                data2 = "2";
                break;

            case TAB_POST_END:
                data2 = "3";
                break;

            default:
                data2 = "2";
                break;
        }

        return new RequestMyTradeItem("2", data2);
    }
}
