/*
 * Builds the pages of a ViewPager on the home screen, one per BeanAppsHomeContents, each page
 * holding a vertical RecyclerView backed by HomeContentsRecyclerAdapter with sticky headers. Page
 * 0 is the recent-items tab. Its adapter and empty view are kept in fields while the page exists,
 * so updateRecentItems and setAllDeleteProcess can change it in place, and destroyItem drops them
 * when that page goes. Other pages take their listeners only when instantiateItem runs, so the
 * click and bottom-item listeners must be set before pages are created to reach them.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanAppsHomeContents;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.view.decoration.StickyHeaderDecoration;

/**
 * ホーム画面のアダプタ
 */
public class HomeContentsPagerAdapter extends PagerAdapter {
    private Context mContext;
    private String mUpdateTime;
    private List<BeanAppsHomeContents> mItem;

    // 最近見たタブのみ設定
    private HomeContentsRecyclerAdapter mRecentAdapter;
    private View mRecentEmptyView;

    // リスナー
    private HomeContentsRecyclerAdapter.OnContentsClickListener mClickListener;
    private View.OnClickListener allDeleteProcess;
    private View.OnClickListener bottomItemClickListener;

    /**
     * Prefix of the ad location text; e.g. a tab titled News gives HOME_News.
     */
    final String locateTextHome = "HOME_";

    /**
     * コンストラクタ
     *
     * @param context
     * @param items
     * @param update
     */
    public HomeContentsPagerAdapter(Context context, List<BeanAppsHomeContents> items, String update) {
        mContext = context;
        mItem = items;
        mUpdateTime = update;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItem.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the kept references so that later updates do not reach a view the pager has
        // removed.
        if (isRecentPosition(position)) {
            mRecentAdapter = null;
            mRecentEmptyView = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every page as changed, so notifyDataSetChanged rebuilds all pages
        // rather than reusing them.
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        return mItem.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.home_contents, container, false);

        // 親アイテムを取得
        BeanAppsHomeContents item = mItem.get(position);

        // RecyclerViewセッティング
        initRecyclerView(view, item, position);

        // 中身が空の場合の表示の設定
        initRecentEmptyView(view, item, position);

        container.addView(view);

        return view;
    }

    private void initRecyclerView(View view, BeanAppsHomeContents item, int pos) {
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.contents_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        HomeContentsRecyclerAdapter adapter = new HomeContentsRecyclerAdapter(mContext, item, mUpdateTime);
        // mClickListener is read only here, so changing it later leaves existing pages with the
        // old listener.
        adapter.setOnContentsClickListener(mClickListener);
        adapter.setSearch_target(item.getSearch_target());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));


        // For the recent tab this is overridden with true below, whatever its isShowAd value.
        adapter.setShowBottomAd(item.isShowAd());
        adapter.setAdLocateText(locateTextHome + item.getTitle());

        if (isRecentPosition(pos)) {
            // 最近見たタブのみもっと見ると広告のセットを行う。
            adapter.setShowMoreInfo(true);
            adapter.setShowBottomAd(true);
            adapter.setRecentTab(true);

            mRecentAdapter = adapter;
            adapter.setmLastItemOnClickListener(allDeleteProcess);
        } else {
            // Other tabs show the more-info row only when their more_info text is non-empty, and
            // their last item runs bottomItemClickListener instead of the delete action.
            adapter.setShowMoreInfo(!TextUtils.isEmpty(item.getMore_info()));
            adapter.setmLastItemOnClickListener(bottomItemClickListener);
        }
    }

    private void initRecentEmptyView(View view, BeanAppsHomeContents item, int pos) {
        // 中身が空の場合の表示の設定
        boolean isEmpty = isEmptyRecentItem(item, pos);
        View emptyView = view.findViewById(R.id.recent_empty);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        String param = locateTextHome + item.getTitle();
        // Only page 0 can be empty here, so the banner ad appears only on an empty recent tab
        // whose item allows ads.
        if (isEmpty && item.isShowAd()) {
            // ホーム - 広告の表示
            ImageView mAdImage = (ImageView) view.findViewById(R.id.ad_image);
            FrameLayout mAdLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
            CommonUtils.setBannerAd(mContext, mAdLayout, mAdImage, param);
        }

        if (isRecentPosition(pos)) {
            // 最近見たタブの空表示を保持しておく
            mRecentEmptyView = emptyView;
        }
    }

    private boolean isEmptyRecentItem(BeanAppsHomeContents item, int pos) {
        // Pages other than 0 never count as empty, whatever their data.
        return item.getDatas().isEmpty() && isRecentPosition(pos);
    }

    /**
     * リスナー
     *
     * @param listener
     */
    public void setOnContentsClickListener(HomeContentsRecyclerAdapter.OnContentsClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 最近見たを更新する
     * @param recentItem
     */
    public void updateRecentItems(BeanAppsHomeContents recentItem) {
        // Replaces page 0's data in place; the list must not be empty or remove(0) throws. The
        // pager itself is not notified, so only the kept adapter and empty view are updated.
        mItem.remove(0);
        mItem.add(0, recentItem);

        if (mRecentAdapter != null) {
            mRecentAdapter.setData(mItem.get(0));
        }

        if (mRecentEmptyView != null) {
            boolean isEmpty = isEmptyRecentItem(recentItem, 0);
            mRecentEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 履歴の全件削除を設定する
     * @param allDeleteProcess
     */
    public void setAllDeleteProcess(View.OnClickListener allDeleteProcess) {
        this.allDeleteProcess = allDeleteProcess;

        // A live recent page gets the new action at once; a page created later picks it up in
        // initRecyclerView.
        if (mRecentAdapter != null) {
            mRecentAdapter.setmLastItemOnClickListener(allDeleteProcess);
        }
    }

    /**
     * home - 一番下の項目のクリックリスナーを設定する
     */
    public void setBottomItemClickListener(View.OnClickListener bottomItemClickListener) {
        this.bottomItemClickListener = bottomItemClickListener;
        if (mRecentAdapter != null) {
            mRecentAdapter.setmLastItemOnClickListener(allDeleteProcess);
        }
    }

    /**
     * 最近見たの位置か否か
     *
     * @param pos
     * @return true: 最近見たの位置
     */
    private boolean isRecentPosition(int pos) {
        // Page 0 is the recent tab.
        return pos == 0;
    }
}
