/*
 * Performs watch-list add and remove requests and, after either succeeds, runs a second request
 * for per-ticket watch counts before updating shared user data. Control runs from
 * executeWatchesRegist or executeWatchesDelete to watchCountUpdate and then watchesListUpdate.
 * That last step stores watchdata and counts in UserDataUtil, animates the tapped views and tells
 * the OnAfterWatchProcess listener to finish and, 100 ms later, to reload. Every request goes
 * through AllBeanHelper with the handler and executor given to the constructor. watchView and
 * watchCntView are instance state shared between calls, so one instance animates the views of its
 * most recent register call.
 */
package jp.co.cyleza.fragments.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import jp.co.cyleza.bean.BeanWatchesCount;
import jp.co.cyleza.bean.BeanWatchesDelete;
import jp.co.cyleza.bean.BeanWatchesRegist;
import jp.co.cyleza.bean.WatchdataCount;
import jp.co.cyleza.util.ContinuousAnimation;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class BaseWatchProcess {

    private Context context;

    private Handler mHandler;

    private ThreadPoolExecutor mExecutorService;

    private OnAfterWatchProcess mOnAfterWatchProcess;

    /**
     * Views from the latest register call, animated once counts are updated; a delete call clears
     * both, and a newer call overwrites them.
     */
    private View watchView;
    private View watchCntView;

    /**
     * Callbacks to the owner: failed receives the error object, finish is called after a
     * successful update and whenever a finish callback here receives null, and listReload is
     * posted 100 ms after finish on success.
     */
    public interface OnAfterWatchProcess {
        void listReload();
        void finish();
        void failed(Object e);
    }

    public BaseWatchProcess(Context context, Handler handler, ThreadPoolExecutor executorService, OnAfterWatchProcess listener) {
        this.context = context;
        this.mHandler = handler;
        this.mExecutorService = executorService;
        mOnAfterWatchProcess = listener;
    }

    /**
     * Register flow: add the ticket, then on success fetch counts for that ticket and update
     * storage and animation; a failed add goes straight to failed.
     */
    public void executeWatchesRegist(final View view, final View viewCnt, final String ticketId) {
        watchView = view;
        watchCntView = viewCnt;
        AllBeanHelper.watchesRegist(mHandler, mExecutorService, context, ticketId, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(final Object result) {
                super.onMainThreadTaskSuccess(result);

                ReproUtils.track("tap_watchlist_add");

                watchCountUpdate((BeanWatchesRegist) result, ticketId);
            }

            @Override
            public void onMainThreadTaskFailed(Object result) {
                super.onMainThreadTaskFailed(result);
                if (mOnAfterWatchProcess != null) {
                    mOnAfterWatchProcess.failed(result);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object result) {
                super.onMainThreadTaskFinish(result);
                if (result == null && mOnAfterWatchProcess != null) {
                    mOnAfterWatchProcess.finish();
                }
            }
        });
    }

    public void executeWatchesDelete(final String... ticketIds) {
        executeWatchesDelete(ticketIds, null);
    }

    /**
     * Delete flow: the optional listener receives each callback before this class's own handling,
     * and the stored views are cleared so no animation runs for a delete.
     */
    public void executeWatchesDelete(final String[] ticketIds, final AllBeanHelper.APISimpleListener listener) {
        watchView = null;
        watchCntView = null;
        AllBeanHelper.watchesDelete(mHandler, mExecutorService, context, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object result) {
                super.onMainThreadTaskSuccess(result);

                ReproUtils.track("tap_watchlist_delete");

                // BeanWatchesDelete is accepted where a BeanWatchesRegist is expected, so the
                // delete response's watchdata also replaces the stored one in watchesListUpdate.
                watchCountUpdate((BeanWatchesDelete) result, ticketIds);
                if (listener != null) {
                    listener.onMainThreadTaskSuccess(result);
                }
            }

            @Override
            public void onMainThreadTaskFailed(Object result) {
                super.onMainThreadTaskFailed(result);
                if (listener != null) {
                    listener.onMainThreadTaskFailed(result);
                }
                if (mOnAfterWatchProcess != null) {
                    mOnAfterWatchProcess.failed(result);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object result) {
                super.onMainThreadTaskFinish(result);
                if (listener != null) {
                    listener.onMainThreadTaskFinish(result);
                }
                if (result == null && mOnAfterWatchProcess != null) {
                    mOnAfterWatchProcess.finish();
                }
            }
        }, ticketIds);
    }

    /**
     *
     * @param item BeanWatchesRegist の場合は、そこに含まれるチケットも登録
     *             BeanWatchesDelete Array化して渡す
     */
    private void watchCountUpdate(final BeanWatchesRegist item, final String... ticketIds) {
        // Second request for counts of the same ticket ids; local data is written and the owner
        // told to finish and reload only when this one succeeds.
        AllBeanHelper.watchesCount(mHandler, mExecutorService, context, new AllBeanHelper.APISimpleListener() {
            @Override
            public void onMainThreadTaskSuccess(Object result) {
                super.onMainThreadTaskSuccess(result);
                watchesListUpdate(item, (BeanWatchesCount) result);
            }

            @Override
            public void onMainThreadTaskFailed(Object result) {
                super.onMainThreadTaskFinish(result);
                if (mOnAfterWatchProcess != null) {
                    mOnAfterWatchProcess.failed(result);
                }
            }

            @Override
            public void onMainThreadTaskFinish(Object result) {
                if (result == null && mOnAfterWatchProcess != null) {
                    mOnAfterWatchProcess.finish();
                }
            }
        }, ticketIds);
    }

    private void watchesListUpdate(BeanWatchesRegist registData, BeanWatchesCount countData) {

        //watchdata設定
        UserDataUtil.setWatchdata(registData.getWatchdata());

        //watch_cnt設定
        if (UserDataUtil.getWatchdataCnt() == null) {
            UserDataUtil.setWatchdataCnt(new HashMap<String, String>());
        }
        // Each returned count overwrites its ticket's entry while other tickets keep theirs;
        // example: stored {t1:3} plus a response of t1→4 and t2→1 gives {t1:4, t2:1}.
        Map<String, String> array = UserDataUtil.getWatchdataCnt();
        for (WatchdataCount item : countData.getWatch_count()) {
            array.put(item.getTicket_id(), item.getWatch_count());
        }
        UserDataUtil.setWatchdataCnt(array);

        //watch_count_imgアニメーション処理
        if (watchView != null && watchCntView != null) {
            // The count view must be a TextView; its current text picks the animation, so text
            // that is non-empty and not "0" bounces the count, while empty text or "0" zooms it
            // in.
            String str = ((TextView) watchCntView).getText().toString();
            boolean rotation = !TextUtils.isEmpty(str) && !TextUtils.equals(str, "0");
            if (rotation) {
                ViewUtils.startBoundAnimation(watchCntView, new ContinuousAnimation.ContinuousAnimationSimpleListener());
            } else {
                ViewUtils.startZoomAnimation(watchCntView, new ContinuousAnimation.ContinuousAnimationSimpleListener());
            }
            ViewUtils.startBoundAnimation(watchView, new ContinuousAnimation.ContinuousAnimationSimpleListener());
        }

        // finish runs at once and listReload 100 ms later on the same handler; the Runnable reads
        // the listener field when it runs, not when it is posted.
        if (mOnAfterWatchProcess != null) {
            mOnAfterWatchProcess.finish();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnAfterWatchProcess.listReload();
                }
            }, 100);
        }

    }
}
