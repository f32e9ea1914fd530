/*
 * Lists performances held on one date in the chosen prefectures, taking the date, prefecture ids
 * and weekday from a KouenDateQuerySerializableItem argument. The search result fills the base
 * class's adapter, and tapping a performance opens TicketListFragment with a TicketsSearchItem
 * built from the same query.
 */
package jp.co.cyleza.fragments.home;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import jp.co.cyleza.bean.BeanEventsDateSearch;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.fragments.base.BaseKouenListFragment;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.item.serializable.KouenDateQuerySerializableItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class CalendarKouenListFragment extends BaseKouenListFragment {

    private KouenDateQuerySerializableItem mQueryItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mItem != null && mItem instanceof KouenDateQuerySerializableItem) {
            mQueryItem = (KouenDateQuerySerializableItem) mItem;
            // Passes "1" as pge and "10000" as pge_disp in a single request.
            executeEventsDateSearch(mQueryItem.date, mQueryItem.prefIds, "1", "10000");

            // The title turns date "Y-01-05" with weekday w into "Y/01/05 (w)".
            mTitle = mQueryItem.date.replace("-", "/") + " (" + mQueryItem.week + ")";

            // analytics
            AnalyticsUtils.sendScreen(getActivity(), String.format("公演一覧（%s）", mTitle));
        } else {
            showEmptyDialog("掲載中のチケットはありません");
        }
    }

    @Override
    protected void onKouenClick(View v, BeanKouenItem item) {
        // Reads mQueryItem, which is set only when the argument had the expected type.
        startTicketListFragment(item.getKouen_id(), item.getKouen_txt(), mQueryItem.date, mQueryItem.prefIds, mQueryItem.week);
    }

    /**
     * 【処理】
     * 　　　　　・チケット一覧画面へ遷移する
     * 【パラメータ】
     * 　　　　　kouen_id：公演ID
     * 　　　　　kouen_txt：公演名
     * 　　　　　date : 日付
     *           prefIds : 地域IDのリスト
     * 　　　　　week：曜日
     */
    private void startTicketListFragment(String kouen_id, String kouen_txt, String date, List<String> prefIds, String week) {
        TicketsSearchItem item = new TicketsSearchItem(kouen_id, kouen_txt);
        // With a null date no pair is added, and the ticket list receives only the performance id
        // and name.
        if (date != null) {
            // A missing or empty list, or one containing "0" or an empty id, collapses to one pair
            // with an empty prefecture id; otherwise each id gets a pair, so ["13","14"] gives two
            // pairs and ["0","13"] gives one pair with "".
            if (prefIds == null || prefIds.isEmpty() || prefIds.contains("0") || prefIds.contains("")) {
                item.addStartPrefPair(new StartPrefPair(date, "", week));
            } else {
                for (String id : prefIds) {
                    item.addStartPrefPair(new StartPrefPair(date, id, week));
                }
            }
        }
        startFragment(this, new TicketListFragment(), item);
    }

    private void executeEventsDateSearch(String date, List<String> prefIds, String pge, String pge_disp) {
        mProgress.setVisibility(View.VISIBLE);
        AllBeanHelper.eventsDateSearch(mExecutorService, date, prefIds, pge, pge_disp, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object bean) {
                BeanEventsDateSearch beanEventsDateSearch = (BeanEventsDateSearch) bean;
                List<BeanKouenItem> kouenItems = beanEventsDateSearch.getKouentxt_array();
                // A null array shows the empty dialog; an empty array just adds nothing.
                if (kouenItems == null) {
                    showEmptyDialog("掲載中のチケットはありません");
                } else {
                    mAdapter.addAll(kouenItems);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object bean) {
                super.onMainThreadTaskFailed(bean);
                if (isActive()) {
                    AllBeanHelper.showErrorDialog(context, bean);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object bean) {
                super.onMainThreadTaskFinish(bean);
                mProgress.setVisibility(View.GONE);
            }
        });
    }
}
