/*
 * Provides the shared base for the app's screens. It moves fragments in and out of a FragManager
 * and applies each push, pop, replace or removal as a transaction on a FragmentManager and
 * container id that the subclass must set first. Hide and show do not run lifecycle callbacks, so
 * the transition methods call onStop and onStart by hand on the fragments they hide and show.
 * Those calls drive the active flag that gates titles and the tab bar. A canStartFragment flag
 * blocks repeated pushes until a pop shows the fragment again. The class also wraps the host
 * activity's action bar, footer tab bar, soft keyboard, a single-thread executor and serializable
 * arguments.
 */
package jp.co.cyleza.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.concurrent.ThreadPoolExecutor;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.AppHelpActivity;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.fragments.multiuse.LoginFragment;
import jp.co.cyleza.listener.OnSendBackFragmentBundleListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ScreenUtils;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.view.FooterBottomNavigationView;

public abstract class BaseFragment extends Fragment {
    /**
     * Cleared when this fragment pushes another or is popped, and set again only when a pop shows
     * it; while false, startFragmentWithBundle does nothing, so a second tap cannot push a second
     * fragment.
     */
    private volatile boolean canStartFragment = true;
    /**
     * Set by a subclass to receive the bundle passed to stopThisFragment(in, out, bundle) when the
     * fragment above it is popped; while it is null, that bundle is dropped.
     */
    protected OnSendBackFragmentBundleListener onSendBackFragmentBundleListener;

    /**
     * Fragmentのバックグラウンド処理を行うExecutorService
     */
    protected ThreadPoolExecutor mExecutorService;
    /**
     * Bound to the main looper, so the delayed push retry and the delayed tab reveal run on the UI
     * thread whichever thread posts them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Must be set through setFragmentManager before any transition or count method, since they all
     * synchronize on it and synchronizing on null throws NullPointerException.
     */
    private FragmentManager SysFragmentManager;
    /**
     * Container view id set through setContentFrame; every fragment added by the methods below
     * goes into this view.
     */
    private int content_frame;
    protected FragManager fragManager;
    protected Context context;
    /**
     * Single key under which createSerializableBundle stores the item and getArgumentsSerializable
     * reads it back.
     */
    private String BUNDLE_KEY = "BUNDLE_KEY";
    private TransitionAnimationListener mTransitionAnimationListener;
    /**
     * Read only by startFragmentWithBundle; while true, the push is deferred and retried instead
     * of run.
     */
    private boolean isKeyBoardVisible = false;
    private boolean isActive;
    protected View contentView;
    protected int mFooterTabHeight;
    /**
     * Computed once in onCreate; when true, onStart never calls onActive for this instance.
     */
    private boolean isActivityDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host activity captured at creation; each helper below casts it and does nothing when
        // it is not the expected activity type.
        context = getActivity();
        isActivityDestroyed = isDestroyedActivity();
        logDebug("BaseFragment", "onCreate now");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new single-thread executor is made each time the activity is created; onDestroy shuts
        // it down, and onStart replaces it if it was shut down.
        mExecutorService = CommonUtils.createSingleThreadExecutor();
        // contentView is what findViewById searches, so that helper cannot be used before this
        // runs.
        contentView = getView();
        // Bottom margin reserved for the footer tab bar when the fragment does not manage the tab
        // bar itself.
        mFooterTabHeight = getResources().getDimensionPixelOffset(R.dimen.tab_height);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the fragment on top of the current manager, in an activity that was not recreated,
        // becomes active; other fragments stay inactive even though the framework started them.
        if (isCurrentFragment() && !isActivityDestroyed) {
            if (mExecutorService == null || mExecutorService.isShutdown()) {
                mExecutorService = CommonUtils.createSingleThreadExecutor();
            }
            onActive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onInActive is paired with onActive, so it runs only if this fragment was made active.
        if (isActive) {
            onInActive();
        }
    }

    public final synchronized void setFragManager(FragManager fm) {
        fragManager = fm;
    }

    public final synchronized FragManager getFragManager() {
        return fragManager;
    }

    public final synchronized void setCanStartFlag(boolean flag) {
        canStartFragment = flag;
    }

    protected final void setTitle(String title) {
        // An inactive fragment must not overwrite the title of the fragment currently shown.
        if (isActive()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).setTitle(title);
            }
        }
    }

    protected final void setHomeTitle() {
        if (context instanceof UIActivityMain) {
            ((UIActivityMain)context).setHomeTitle();
        }
    }

    protected final void setContentFrame(int frameId) {
        content_frame = frameId;
    }

    protected final void setFragmentManager(FragmentManager fm) {
        SysFragmentManager = fm;
    }

    public final synchronized void replaceFragment(FragManager mang, BaseFragment nextTmp, int index) {
        replaceFragment(mang, nextTmp, null, index, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public final synchronized void replaceFragment(FragManager mang, BaseFragment nextTmp, Bundle bundle, int index) {
        replaceFragment(mang, nextTmp, bundle, index, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public final synchronized void replaceFragment(FragManager mang, BaseFragment nextTmp, Bundle bundle, int index, int in, int out) {
        if (mang == null)
            return;
        // Calls for a manager other than this fragment's own are ignored, so a stale reference
        // cannot change another stack.
        if (mang != getFragManager())
            return;
        hideSoftInputMethod();
        synchronized (SysFragmentManager) {
            int max = mang.size() - 1;
            // index must address an existing slot: with three fragments the valid range is 0 to 2,
            // and 3 throws.
            if (index < 0 || index > max) {
                throw new RuntimeException("invalid position");
            }

            final FragmentTransaction ft = SysFragmentManager.beginTransaction();

            // The old fragment is read before replaceAndReturnFragment changes that slot, so it is
            // still at hand for the removal below.
            BaseFragment removeTmp = mang.getFragment(index);
            mang.replaceAndReturnFragment(nextTmp, index, mang, content_frame, SysFragmentManager);

            // Integer.MIN_VALUE for both animations is the sentinel passed by the short overloads,
            // and it selects the fast fade.
            if (in == Integer.MIN_VALUE && out == Integer.MIN_VALUE) {
                in = R.anim.fast_fade_in;
                out = R.anim.fast_fade_out;
            }

            ft.setCustomAnimations(in, out);

            ft.remove(removeTmp);
            // Arguments are set only when a bundle is given, which leaves any existing arguments
            // in place.
            if (bundle != null) {
                nextTmp.setArguments(bundle);
            }

            // hide and show do not run lifecycle callbacks, so an already attached fragment is
            // started by hand to make it active again.
            if (nextTmp.isAdded()) {
                nextTmp.onStart();
                ft.show(nextTmp);
            } else {
                ft.add(content_frame, nextTmp);
            }
            // commitAllowingStateLoss lets the replacement go through even after the activity
            // saved its state, where commit would throw IllegalStateException.
            ft.commitAllowingStateLoss();

        }
    }

    public final synchronized void replaceFragmentNotShowNow(FragManager mang,
            final BaseFragment nextTmp, int position) {
        if (mang == null)
            return;
        if (mang != getFragManager())
            return;

        synchronized (SysFragmentManager) {
            int max = mang.size() - 1;
            if (position < 0 || position > max) {
                throw new RuntimeException("invalid position");
            }

            final FragmentTransaction ft = SysFragmentManager.beginTransaction();
            BaseFragment removeTmp = mang.getFragment(position);
            // nextTmp is recorded in the slot but not added to the container, so it is attached
            // later, when a pop reaches it and stopThisFragment adds it.
            mang.replaceAndReturnFragment(nextTmp, position, mang, content_frame, SysFragmentManager);

            ft.remove(removeTmp);
            ft.commitAllowingStateLoss();
        }
    }

    public final synchronized void startFragment(final BaseFragment pauseFrament, final BaseFragment startFrament) {
        // The default push slides the new fragment in from the right, and this animation pair also
        // marks the move as NEXT for the activity.
        startFragment(pauseFrament, startFrament, R.anim.right_enter, R.anim.left_exit);
    }

    public final synchronized void startFragment(final BaseFragment pauseFrament, final BaseFragment startFrament, int in, int out) {
        startFragmentWithBundle(pauseFrament, startFrament, null, in, out);
    }

    public final synchronized void startFragment(final BaseFragment pauseFrament, final BaseFragment startFrament, Serializable item, int in, int out) {
        // The item is wrapped under BUNDLE_KEY, and the new fragment reads it back with
        // getArgumentsSerializable.
        startFragmentWithBundle(pauseFrament, startFrament, createSerializableBundle(item), in, out);
    }

    public final synchronized void startFragment(final BaseFragment pauseFrament, final BaseFragment startFrament, Serializable item) {
        startFragment(pauseFrament, startFrament, createSerializableBundle(item));
    }

    public final synchronized void startFragment(final BaseFragment pauseFrament, final BaseFragment startFrament, Bundle bundle) {
        startFragmentWithBundle(pauseFrament, startFrament, bundle, R.anim.right_enter, R.anim.left_exit);
    }

    protected final synchronized void startFragmentWithBundle(final BaseFragment pauseFrament,
            final BaseFragment startFrament, final Bundle bundle, int in, int out) {
        if (fragManager != null) {
            if (isKeyBoardVisible) {
                hideSoftInputMethod();
                // キーボードを閉じてから遷移を再試行する
                final int anim1 = in;
                final int anim2 = out;
                // The animation ids are copied into finals for the anonymous Runnable; the retry
                // repeats every second for as long as isKeyBoardVisible stays true.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startFragmentWithBundle(pauseFrament,startFrament,bundle, anim1, anim2);
                    }
                }, 1000);
            } else {
                synchronized (SysFragmentManager) {
                    // Pushes are dropped, not queued, while this fragment's flag is cleared or
                    // while another manager is current.
                    if (canStartFragment && ManagerBean.getCurrentFragmanager()==fragManager) {
                        // The flag is cleared before the transaction, so a second tap during this
                        // push is ignored until a pop shows this fragment again.
                        setCanStartFlag(false);
                        final FragmentTransaction ft = SysFragmentManager.beginTransaction();

                        if (in == Integer.MIN_VALUE && out == Integer.MIN_VALUE) {
                            in = R.anim.fast_fade_in;
                            out = R.anim.fast_fade_out;
                        } else if (in == R.anim.right_enter && out == R.anim.left_exit) {
                            setTransition(BaseActivity.TransitionState.NEXT);
                        }

                        ft.setCustomAnimations(in, out);

                        // hide does not stop the fragment, so onStop is called directly to run
                        // onInActive on the paused fragment.
                        pauseFrament.onStop();
                        ft.hide(pauseFrament);

                        // An instance that is already attached is shown again and the bundle is
                        // ignored; a new instance gets the arguments and is registered with the
                        // manager before being added to the container.
                        if (startFrament.isAdded()) {
                            startFrament.onStart();
                            ft.show(startFrament);
                        } else {
                            if (bundle != null) {
                                startFrament.setArguments(bundle);
                            }
                            ft.add(content_frame, fragManager.addAndReturnFragment(startFrament, fragManager, content_frame, SysFragmentManager));
                        }
                        // commit, unlike the replace paths, throws IllegalStateException if it is
                        // called after the activity saved its state.
                        ft.commit();
                    }
                }
            }
        } else {
            // With no manager nothing is started; the user sees an error dialog, and a fatal event
            // names both fragments.
            DialogUtils.showErrorDialog(context);
            AnalyticsUtils.sendFatalErrorEvent(getActivity(),
                    new RuntimeException("FragManager is null"),
                    this.getClass().getSimpleName(),
                    "Fragment Start : next=" + startFrament.getClass().getSimpleName() + " pause=" + pauseFrament.getClass().getSimpleName());
        }
    }

    public final synchronized void stopThisFragment(FragManager mang) {
        stopThisFragment(mang, R.anim.left_enter, R.anim.right_exit);
    }

    public final synchronized void stopThisFragment(FragManager mang, int in, int out) {
        if (mang != null) {
            hideSoftInputMethod();
            synchronized (SysFragmentManager) {
                // The bottom fragment is never popped: with a size of 1 the call does nothing.
                if (mang.size() > 1) {
                    // Subclass hook, run before the manager and the transaction change.
                    processBeforeStopFragment();
                    final FragmentTransaction ft = SysFragmentManager.beginTransaction();
                    BaseFragment removeTmp = mang.removeAndReturnFragment();
                    // Unlike the overload without a manager argument, this one does not check that
                    // mang is current, and it clears the flag on the popped fragment rather than
                    // on this one.
                    removeTmp.setCanStartFlag(false);
                    // Read after the removal, so this is the fragment exposed by the pop, which
                    // becomes visible.
                    BaseFragment showTmp = mang.getFragment();

                    if (in == Integer.MIN_VALUE && out == Integer.MIN_VALUE) {
                        in = R.anim.fast_fade_in;
                        out = R.anim.fast_fade_out;
                    } else if (in == R.anim.left_enter && out == R.anim.right_exit) {
                        // The default back pair is reported to the activity as BACK.
                        setTransition(BaseActivity.TransitionState.BACK);
                    }

                    ft.setCustomAnimations(in, out);
                    logDebug("stop:","stop:" + removeTmp.getClass().getName());
                    ft.remove(removeTmp);

                    // Re-enabling the flag lets the exposed fragment push again; when the fragment
                    // was never attached, as after replaceFragmentNotShowNow, it is added instead.
                    if (showTmp.isAdded()) {
                        showTmp.setCanStartFlag(true);
                        showTmp.onStart();
                        ft.show(showTmp);
                    } else {
                        ft.add(content_frame, showTmp);
                    }
                    ft.commit();
                }
            }
        } else {
            DialogUtils.showErrorDialog(context);
            AnalyticsUtils.sendFatalErrorEvent(getActivity(),
                    new RuntimeException("FragManager is null or not match"),
                    this.getClass().getSimpleName(),
                    "Fragment Finish");
        }
    }

    public synchronized void stopThisFragment(){
        stopThisFragment(R.anim.left_enter, R.anim.right_exit);
    }

    public synchronized void stopThisFragment(final Bundle bundle){
        stopThisFragment(R.anim.left_enter, R.anim.right_exit, bundle);
    }

    public final synchronized void stopThisFragment(int in, int out) {
        stopThisFragment(in,out,null);
    }

    public final synchronized void stopThisFragment(int in, int out, final Bundle bundle) {
        if (fragManager != null) {
            hideSoftInputMethod();
            synchronized (SysFragmentManager) {
                // Only a fragment of the current manager can pop itself, and the last remaining
                // fragment is never popped.
                if (ManagerBean.getCurrentFragmanager() == fragManager && fragManager.size() > 1) {
                    processBeforeStopFragment();
                    // Marks this popped fragment as unable to start others, so a late tap on it is
                    // ignored.
                    setCanStartFlag(false);
                    final FragmentTransaction ft = SysFragmentManager.beginTransaction();
                    BaseFragment removeTmp = fragManager.removeAndReturnFragment();
                    BaseFragment showTmp = fragManager.getFragment();

                    if (in == Integer.MIN_VALUE && out == Integer.MIN_VALUE) {
                        in = R.anim.fast_fade_in;
                        out = R.anim.fast_fade_out;
                    } else if(in == R.anim.left_enter && out == R.anim.right_exit){
                        setTransition(BaseActivity.TransitionState.BACK);
                    }

                    ft.setCustomAnimations(in, out);

                    ft.remove(removeTmp);

                    if (showTmp.isAdded()) {
                        showTmp.setCanStartFlag(true);
                        showTmp.onStart();
                        ft.show(showTmp);
                        // The bundle reaches the exposed fragment only when it is already attached
                        // and has a listener; otherwise the bundle is discarded.
                        if(bundle!=null && showTmp.onSendBackFragmentBundleListener!=null){
                            showTmp.onSendBackFragmentBundleListener.onSendBundle(bundle);
                        }
                    } else {
                        ft.add(content_frame, showTmp);
                    }
                    ft.commit();
                }
            }
        } else {
            DialogUtils.showErrorDialog(context);
            AnalyticsUtils.sendFatalErrorEvent(getActivity(),
                    new RuntimeException("FragManager is null"),
                    this.getClass().getSimpleName(),
                    "Fragment Finish");
        }
    }

    @Deprecated
    protected final synchronized void stopFragments(int num) {
        synchronized (SysFragmentManager) {
            if (ManagerBean.getCurrentFragmanager() == fragManager) {
                // Pops num times with the fast fade; each pop does nothing once a single fragment
                // remains.
                for (int i = 0; i < num; i++) {
                    stopThisFragment(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }
        }
    }

    @Deprecated
    protected final synchronized void stopFragmentsToStart(int position) {
        synchronized (SysFragmentManager) {
            if (ManagerBean.getCurrentFragmanager() == fragManager) {
                if (position < 0) {
                    throw new RuntimeException("invalid position");
                }
                // Pops until position is the top index: with four fragments and position 0, this
                // pops three times.
                while (fragManager.size() > position + 1) {
                    stopThisFragment(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }
        }
    }

    protected final synchronized void stopFragmentAt(int position) {
        if (fragManager != null) {
            synchronized (SysFragmentManager) {
                if (ManagerBean.getCurrentFragmanager() == fragManager) {
                    int max = fragManager.size();
                    // Valid positions are 1 through size minus 1: with four fragments, 1 to 3 are
                    // accepted. Position 0 gets its own message because the root can only be
                    // replaced.
                    if (position <= 0 || position >= max) {
                        if (position == 0) {
                            throw new RuntimeException("you can's stop fragment at position"
                                    + position + "use replaceFragment() instead");
                        } else {
                            throw new RuntimeException("invalid position");
                        }
                    }
                    final FragmentTransaction ft = SysFragmentManager.beginTransaction();
                    // No show, animation or onStart happens here, so removing the top entry does
                    // not reveal the one beneath it.
                    BaseFragment removeTmp = fragManager.removeAndReturnFragment(position);
                    ft.remove(removeTmp);
                    ft.commit();
                }
            }
        }
    }

    public final synchronized void stopFragmentAt(FragManager mang, int position) {
        if (mang != null) {
            synchronized (SysFragmentManager) {
                // Compared with this fragment's own manager, not with the globally current one.
                if (getFragManager() == mang) {
                    int max = mang.size();
                    if (position <= 0 || position >= max) {
                        if (position == 0) {
                            throw new RuntimeException("you can's stop fragment at position"
                                    + position + "use replaceFragment() instead");
                        } else {
                            throw new RuntimeException("invalid position");
                        }
                    }
                    final FragmentTransaction ft = SysFragmentManager.beginTransaction();
                    BaseFragment removeTmp = mang.removeAndReturnFragment(position);
                    ft.remove(removeTmp);
                    ft.commit();
                }
            }
        }
    }

    public final synchronized int getFragmentCount() {
        synchronized (SysFragmentManager) {
            if (ManagerBean.getCurrentFragmanager() == fragManager) {
                return fragManager.size();
            }
            // -1 signals that this fragment's manager is not the current one.
            return -1;
        }
    }

    public final synchronized int getFragmentCount(FragManager mang) {
        synchronized (SysFragmentManager) {
            // -1 when mang is not this fragment's manager.
            if (mang == fragManager) {
                return fragManager.size();
            }
            return -1;
        }
    }

    protected final synchronized void replaceFragment(BaseFragment nextTmp, int index) {
        if (fragManager != null) {
            synchronized (SysFragmentManager) {
                if (ManagerBean.getCurrentFragmanager() == fragManager) {
                    int max = fragManager.size() - 1;
                    if (index < 0 || index > max) {
                        throw new RuntimeException("invalid position");
                    }

                    final FragmentTransaction ft = SysFragmentManager.beginTransaction();

                    BaseFragment removeTmp = fragManager.getFragment(index);
                    // The change is applied only when the fragment at index is this one; for any
                    // other index an empty transaction is committed and the manager is left
                    // unchanged.
                    if (removeTmp == this) {
                        ft.remove(removeTmp);
                        fragManager.replaceAndReturnFragment(nextTmp, index, fragManager, content_frame, SysFragmentManager);
                    }
                    ft.commit();
                }
            }
        }
    }

    // Fragment終了前の処理(必要に応じてオーバーライドする)
    public void processBeforeStopFragment() {
        // nop
    }

    public boolean onBackPressed() {
        return true;
    }

    protected final <T extends View> T findViewById(int id) {
        // Searches contentView, which is null until onActivityCreated has run.
        return contentView.findViewById(id);
    }

    public BaseFragment setArguments(BaseFragment f, Bundle bundle) {
        f.setArguments(bundle);
        return f;
    }

    protected void setTransition(BaseActivity.TransitionState state) {
        // Ignored when the host is not UIActivityMain.
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).setTransition(state);
        }
    }


    /**
     * 左方向のスライドアニメーションが指定されたかどうか
     */
    private boolean isLeftExit = false;
    /**
     * Set in onCreateAnimation and cleared once the listener has reported, so it is shared by this
     * fragment's enter and exit animations.
     */
    private boolean isLeftEnter = false;

    /**
     * Fragmentの遷移アニメーションを生成し、Transitionのコールバックを設定する
     * <p/>
     * super.onCreateAnimation()がnullを返す場合はnextAnimから読み込む
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        // When the framework supplies no animation, the resource id given to setCustomAnimations
        // is loaded directly, so the listener can still be attached.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        // left_enter is the default pop-in and left_exit the default push-out, so these flags mark
        // back and forward moves that involve this fragment.
        switch (nextAnim) {
            case R.anim.left_enter:
                isLeftEnter = true;
                break;
            case R.anim.left_exit:
                isLeftExit = true;
                break;
            default:
                break;
        }

        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                /**
                 * Animationの開始と終了に合わせてTransitionのコールバックを行う
                 */
                @Override

                public void onAnimationStart(Animation animation) {
                    // Reports the start once per flagged animation, and only when a listener is
                    // set; without a listener the flag stays set.
                    if (isLeftEnter && mTransitionAnimationListener != null) {
                        mTransitionAnimationListener.onTransitionStart(animation);
                        isLeftEnter = false;

                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Reports the end once per flagged exit animation; like the start flag, it is
                    // cleared only after a listener has been called.
                    if (isLeftExit && mTransitionAnimationListener != null) {
                        mTransitionAnimationListener.onTransitionEnd(animation);
                        isLeftExit = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        return animation;
    }

    protected void setTransitionAnimationListener(TransitionAnimationListener listener) {
        mTransitionAnimationListener = listener;
    }

    /**
     * キーボードを非表示にする
     */
    protected void hideSoftInputMethod() {
        // With no view there is no window token, so nothing is hidden.
        View view = getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInputMethod() {
        View view = getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Targets the focused child when there is one, otherwise the root view.
            View focused = view.findFocus();
            manager.showSoftInput(focused != null ? focused : view, 0);
        }
    }

    protected View getActionBarView() {
        // Returns null when the host is not a BaseActivity, so callers must check the result.
        return isContextBaseActivity() ? ((BaseActivity)context).getActionBarView() : null;
    }

    protected FooterBottomNavigationView getTabLayout(){
        return isContextUIActivityMain() ? ((UIActivityMain)context).getTabLayout() : null;
    }

    protected void hideActionBarShadow() {
        if (isContextBaseActivity()) {
            // The shadow fades out over 100 ms; showActionBarShadow reverses it with the same
            // duration.
            ViewUtils.fadeOutViews(100L, new View[]{((BaseActivity)context).getActionBarShadow()});
        }
    }

    protected void showActionBarShadow() {
        if (isContextBaseActivity()) {
            ViewUtils.fadeInViews(100L, new View[]{((BaseActivity)context).getActionBarShadow()});
        }
    }

    public Bundle createSerializableBundle(Serializable item) {
        // A new Bundle is made on each call, holding only the item.
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY, item);
        return args;
    }

    public void setArgumentsSerializable(Serializable item) {
        this.setArguments(createSerializableBundle(item));
    }

    public Serializable getArgumentsSerializable() {
        Bundle args = getArguments();
        // Returns null when no arguments were set; a bundle without the key also yields null.
        if (args != null)
            return args.getSerializable(BUNDLE_KEY);
        return null;
    }

    /**
     * 遷移アニメーションの開始・終了を受け取るインタフェース
     */
    protected interface TransitionAnimationListener {
        public void onTransitionStart(Animation animation);
        public void onTransitionEnd(Animation animation);
    }

    public void showTabLayout() {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).getTabLayout().show();
        }
    }

    public void hideTabLayout() {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).getTabLayout().hide();
        }
    }

    public void setTabPositionInitAdjust() {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).getTabLayout().tabPositionInitAdjust();
        }
    }

    protected boolean isAnimatingTabLayout() {
        if (isContextUIActivityMain()) {
            return ((UIActivityMain) context).getTabLayout().isAnimating();
        }
        return false;
    }

    protected boolean isContextUIActivityMain() {
        return context instanceof UIActivityMain;
    }

    protected boolean isContextBaseActivity() {
        return context instanceof BaseActivity;
    }

    protected void setActionBarButton(int pos, Drawable icon, View.OnClickListener listener) {
        if (isContextBaseActivity()) {
            ((BaseActivity)context).setActionBarButton(pos, icon, listener);
        }
    }

    protected void setActionBarButton(int pos, int drawableId, View.OnClickListener listener) {
        // The drawable is resolved from the host context before delegating, so this too is ignored
        // outside BaseActivity.
        setActionBarButton(pos, ContextCompat.getDrawable(context, drawableId), listener);
    }

    protected void setActionBarGuideButton() {
        setActionBarGuideButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_RIGHT1);
    }

    protected void setActionBarGuideButton(int pos) {
        setActionBarButton(pos,R.drawable.ic_actionbar_guide,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AppHelpActivity.class);
            }
        });
    }

    protected void setActionBarBackButton() {
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_actionbar_arrow_back);
        // SRC_IN keeps the icon's shape and alpha and replaces its color with the gray.
        icon.setColorFilter(ContextCompat.getColor(context,R.color.icon_darker_gray), PorterDuff.Mode.SRC_IN);
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's back handling instead of popping the fragment
                // directly.
                if(context instanceof Activity){
                    ((Activity)context).onBackPressed();
                }
            }
        });
    }

    protected void hideAllActionBarButton() {
        if (isContextBaseActivity()) {
            ((BaseActivity)context).hideAllActionBarButton();
        }
    }

    protected void setActionBarText(String text ,View.OnClickListener listener){
        if (isContextBaseActivity()) {
            ((BaseActivity)context).setActionBarText(text, listener);
        }
    }

    /**
     * アクティブ状態にし、アクションバーとタブの表示を初期化する
     */
    public void onActive() {
        isActive = true;
        // Clears the buttons left by the previous fragment, so a subclass that overrides onActive
        // must set its own buttons after calling super.
        hideAllActionBarButton();
        // The tab bar appears one second later, and only if the fragment is still active by then.
        showDelayTab(1000);
        // 各Fragmentでフッターバーの表示・非表示設定をする
        setDynamicTabLayout(isDynamicTabLayout());
    }

    public void onInActive() {
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExecutorService != null) {
            // shutdown lets queued tasks finish but rejects new ones; onStart creates a fresh
            // executor if this instance starts again.
            mExecutorService.shutdown();
            logDebug("mExecutorService is dead.");
        }
    }

    protected void startActivity(Class<?> cls) {
        if (isContextBaseActivity()) {
            ((BaseActivity)context).startActivity(cls);
        }
    }

    protected void startLoginFragment() {
        // Slides the login screen in from the top while this fragment keeps its position. Because
        // it uses the normal push, it is blocked the same way while the start flag is cleared.
        startFragment(this, new LoginFragment(), R.anim.top_enter, R.anim.keep_position);
    }

    protected int getDensityType() {
        return ScreenUtils.getDensityType(context);
    }

    protected void setSoftInputMode(int mode) {
        // getActivity() returns null once the fragment is detached, so this must be called while
        // it is attached.
        getActivity().getWindow().setSoftInputMode(mode);
    }

    public boolean isCurrentFragment(){
        BaseFragment currentFragment = null;
        try {
            // When no manager is current, the NullPointerException is caught and the fragment is
            // treated as not current.
            currentFragment = ManagerBean.getCurrentFragmanager().getFragment();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Class names are compared, so any instance of the same class on top counts as current.
        return currentFragment != null && currentFragment.getClass().getName()
                .equals(getClass().getName());
    }

    /**
     * DynamicTabLayoutの設定をする
     * 動的なタブレイアウトがあるFragmentに関しては本メソッドをオーバライドする
     */
    protected boolean isDynamicTabLayout() {
        return false;
    }

    private void setDynamicTabLayout(boolean isDynamicTabLayout) {
        /* Fragmentの表示領域の下マージンでフッター分を調整する */
        setBottomPadding(isDynamicTabLayout ? 0 : mFooterTabHeight);
    }

    /**
     * Fragmentコンテナの下マージンを設定する
     */
    private void setBottomPadding(int padding) {
        if (isContextUIActivityMain()) {
            ((ViewGroup.MarginLayoutParams) ((UIActivityMain) context).getFragmentContainer().getLayoutParams()).bottomMargin = padding;
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void selectTab(int type) {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).selectTab(type);
        }
    }

    public void returnRootFragment(int type) {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).returnRootFragment(type);
        }
    }

    /**
     * タブの表示遅延
     *
     * @param time 遅延する時間
     */
    protected void showDelayTab(int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    showTabLayout();
                }
            }
        }, time);
    }

    /**
     * UIActivityMainのCreateTimeが1以外の場合、再生成されたActivityとみなす
     */
    private boolean isDestroyedActivity() {
        boolean isDestroyedActivity = false;
        if (getActivity() instanceof UIActivityMain){
            int createTime = ((UIActivityMain) getActivity()).getCreateTime();
            logDebug("isDestroyedActivity createTime", String.valueOf(createTime));
            // Example: a createTime of 2 marks the activity as recreated, and this fragment then
            // never becomes active in onStart.
            isDestroyedActivity = createTime != 1;
        }
        return isDestroyedActivity;
    }

    /**
     * デバッグログを書き込む
     */
    protected void logDebug(String title, String msg) {
        // Logs under the tag BaseFragment only while Const.DEBUG is true.
        if (Const.DEBUG) {
            Log.d("BaseFragment", title + " --> " + msg);
        }
    }

    /**
     * タイトルなしのデバッグログを書き込む
     */
    protected void logDebug(String msg) {
        logDebug("",msg);
    }

}
