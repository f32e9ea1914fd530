/*
 * Drives the notice list in the My Page tab. Each onStart fetches notices 1 to 20 on this
 * controller's own executor, and on the main thread the adapter's data is replaced only when the
 * result differs. Tapping a notice opens its address, appended to Const.HOST_S, in a
 * WebViewFragment through TabMyPage. isActive follows onStart and onStop so that error dialogs
 * appear only while the list is shown, and isWorkerThreadActive keeps at most one request in
 * flight.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.ExecutorService;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.MyPageNoticeAdapter;
import jp.co.cyleza.bean.BeanUsersNotice;
import jp.co.cyleza.bean.BeanUsersNoticeItem;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.webserver.AllBeanHelper;

public class MyPageNoticeController implements MyPageControllerCallBacks {

    /**
     * Each controller has its own single-thread executor, so its requests run one after another.
     */
    private ExecutorService mExecutorService = CommonUtils.createSingleThreadExecutor();
    private MyPageNoticeAdapter mAdapter;
    private View mProgress;
    private View mContentView;
    private ListView mListView;
    private Context mContext;
    private boolean isActive;
    /**
     * This flag is true from the moment a request is sent until its finish callback, and any
     * onStart in that window skips the fetch.
     */
    private boolean isWorkerThreadActive;
    private TabMyPage mTabMyPage;

    /**
     * A fixed range of 1 to 20 is always requested; there is no paging.
     */
    private final int NOTICE_API_FROM = 1;
    private final int NOTICE_API_TO = 20;

    public MyPageNoticeController(TabMyPage tabMyPage, View view) {
        mContentView = view;
        mTabMyPage = tabMyPage;
        mContext = view.getContext();

        initListView();
        initProgress();
    }

    @Override
    public void onStart() {
        isActive = true;
        executeUsersNotice();
    }

    @Override
    public void onStop() {
        isActive = false;
    }

    private void initProgress() {
        mProgress = mContentView.findViewById(R.id.progress);
        // The progress view stays hidden until a fetch starts while the adapter is still empty.
        mProgress.setVisibility(View.GONE);
    }

    private void initListView() {
        mListView = (ListView) mContentView.findViewById(R.id.listview_notice);
        mAdapter = new MyPageNoticeAdapter(mContext);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BeanUsersNoticeItem item = mAdapter.getItem(position);

                if (item != null) {

                    // The item's notice URL is appended to Const.HOST_S to build the address that
                    // is opened.
                    String url = Const.HOST_S + item.getNotice_url();

                    WebViewFragment fragment = new WebViewFragment();
                    fragment.setArgumentsSerializable(new WebViewSerializableItem(url));
                    mTabMyPage.startFragmentFromMyPage(fragment);
                }
            }
        });
    }

    private void executeUsersNotice() {

        if (isWorkerThreadActive) {
            return;
        }

        isWorkerThreadActive = true;

        // The spinner appears only when nothing is listed yet, so a refresh over existing notices
        // keeps the list visible without it.
        if (mAdapter.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
        }

        AllBeanHelper.usersNotice(mExecutorService, mContext, NOTICE_API_FROM, NOTICE_API_TO, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object result) {
                super.onMainThreadTaskSuccess(result);

                BeanUsersNotice data = (BeanUsersNotice) result;
                List<BeanUsersNoticeItem> noticeArray = data.getNotice_array();

                // The adapter is replaced and notified only when the response carries a list and
                // compareItem reports a difference, which avoids redrawing identical data.
                if (noticeArray != null && !mAdapter.compareItem(noticeArray)) {
                    mAdapter.setData(noticeArray);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object result) {
                super.onMainThreadTaskFailed(result);

                if (isActive) {
                    AllBeanHelper.showErrorDialog(mContext, result);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object result) {
                super.onMainThreadTaskFinish(result);

                // Clearing the flag here, after success or failure, lets the next onStart fetch
                // again.
                mProgress.setVisibility(View.GONE);
                isWorkerThreadActive = false;
            }
        });
    }
}
