/*
 * A bottom navigation footer that slides itself and a shadow strip up and down with 200 ms linear
 * animations. After the first layout pass it adds the shadow to a RelativeLayout parent and
 * records the start positions initY and initShadowY, which show() and tabPositionInitAdjust()
 * later read. show() and hide() share the isAnimating flag, so only one slide runs at a time. Each
 * frame reports its offset and the current Y to the OnTabTransitionListener, and every visibility
 * change is copied onto the shadow.
 */
package jp.co.cyleza.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.cyleza.R;
import jp.co.cyleza.listener.OnTabSelectAnimListener;
import jp.co.cyleza.listener.OnTabTransitionListener;

/**
 * フッター用カスタムViewクラス
 */
public class FooterBottomNavigationView extends BottomNavigationView {

    //変数名
    //--------------------------------------

    // タブのアニメーション時間
    private final int TAB_ANIMATION_DURATION = 200;

    // タブの初期Y位置
    private float initY = 0;

    // 影の初期Y位置
    private float initShadowY = 0;

    // アニメーション中かどうか
    private boolean isAnimating = false;

    // 影に使用するView
    private View mShadow;

    // イベント通知リスナー
    private OnTabTransitionListener mListener;

    // 表示/非表示時に通知リスナー
    private OnTabSelectAnimListener onTabSelectAnimListener;

    //コンストラクタ
    //--------------------------------------
    public FooterBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener registered here fires only after layout, so the shadow and the recorded
        // positions do not exist right after construction.
        init();
    }

    /**
     * 初期状態の設定を行う
     */
    private void init() {

        // レイアウト確定時にのみfooterの位置が取得される
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 親のRelativeLayoutを取得して影を追加
                ViewParent parent = getParent();
                // Any other parent type leaves mShadow null, and hide() then returns at once.
                if (parent instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) parent;
                    // 子View間でのタッチイベント分割を無効化
                    layout.setMotionEventSplittingEnabled(false);

                    // 影を追加
                    View shadow = new View(getContext());
                    // The strip is tab_shadow_height tall, and the ABOVE rule on the footer's id
                    // places it directly on top of the footer.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.tab_shadow_height));
                    // Footerの上に影を表示させる
                    params.addRule(RelativeLayout.ABOVE, getId());
                    shadow.setLayoutParams(params);
                    // 影を描画するshapeを割り当て
                    shadow.setBackgroundResource(R.drawable.shadow_up_xml);
                    layout.addView(shadow);
                    // mShadow is assigned only here, once the strip has been added to the parent.
                    mShadow = shadow;
                }
                // このViewのビューツリーからリスナーを外す.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 初期位置を保持
                initY = getY() + getResources().getDimensionPixelSize(R.dimen.tab_height);
                // initY is the laid-out Y moved down by tab_height, and it is where show() starts.
                // The shadow sits tab_shadow_height above it; for example, a Y of 1000, a
                // tab_height of 56 and a shadow height of 8 give initY 1056 and initShadowY 1048.
                initShadowY = initY - getResources().getDimensionPixelSize(R.dimen.tab_shadow_height);

            }
        });

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * タブ表示メソッド
     */
    public void show() {

        // アニメーション開始/終了位置を設定
        float startPositionY = 0;
        float endPositionY = getResources().getDimensionPixelSize(R.dimen.tab_height);

        // Only a GONE tab with no slide running can be shown, so repeated calls during a slide are
        // ignored.
        if (isAnimating || getVisibility() != GONE) {
            return;
        }
        isAnimating = true;
        setVisibility(VISIBLE);

        // 初期位置
        final float initTabY = initY;
        final float initShadowY = this.initShadowY;

        // アニメーション生成
        ValueAnimator animator = ValueAnimator.ofFloat(startPositionY, endPositionY).setDuration(TAB_ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // アニメーション実行
            float delta = (float) animation.getAnimatedValue();
            // Each slide starts at initY whatever the current position is, then rises by
            // tab_height back to the laid-out Y; in the example that is 1056 up to 1000.
            setY(initTabY - delta);
            mShadow.setY(initShadowY - delta);
            // The flag clears on the final frame, when the animated value reaches tab_height.
            if (delta >= endPositionY) {
                isAnimating = false;
            }
            // イベント通知
            if (mListener != null) {
                mListener.onShowUpdate(delta, getY());
            }
        });

        // アニメーション開始
        animator.start();
    }

    // アニメーション中かどうかを返す
    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * タブ非表示メソッド
     */
    public void hide() {
        // Hiding needs a VISIBLE tab with no slide running and a shadow already attached.
        if (isAnimating || getVisibility() != VISIBLE || mShadow == null) {
            return;
        }
        isAnimating = true;

        // アニメーション開始/終了位置を設定
        float startPositionY = 0;
        // The slide covers the full current height and starts from wherever the tab and shadow are
        // now, not from the recorded positions.
        float endPositionY = getHeight();

        // 初期位置
        final float initTabY = getY();
        final float initShadowY = mShadow.getY();

        // アニメーション生成
        ValueAnimator animator = ValueAnimator.ofFloat(startPositionY, endPositionY).setDuration(TAB_ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // アニメーション実行
            float delta = (float) animation.getAnimatedValue();
            setY(initTabY + delta);
            mShadow.setY(initShadowY + delta);
            if (delta >= endPositionY) {
                isAnimating = false;
                // Switching to GONE on the last frame also hides the shadow through the override
                // below, and it lets show() run again.
                setVisibility(GONE);
            }
            // イベント通知
            if (mListener != null) {
                mListener.onHideUpdate(delta, getY());
            }
        });
        // アニメーション開始
        animator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check covers calls made before the shadow exists, such as during construction.
        if (mShadow != null) {
            mShadow.setVisibility(visibility);
        }
    }

    /**
     * タブ操作を通知するリスナーを登録する
     * @param listener 操作通知リスナー
     */
    public void setOnTabTransitionListener(OnTabTransitionListener listener) {
        this.mListener = listener;
    }

    /**
     * タブの表示/非表示時に通知リスナー
     * @param anim_listener 操作通知リスナー
     */
    public void setOnTabSelectAnimListener(OnTabSelectAnimListener anim_listener) {
        this.onTabSelectAnimListener = anim_listener;
    }

    // タブの位置初期調整
    public void tabPositionInitAdjust() {
        // Puts the tab back at its laid-out Y (initY minus tab_height, 1000 in the example) and
        // the shadow tab_height above initShadowY, the same places where show() ends.
        setY(initY - getResources().getDimensionPixelSize(R.dimen.tab_height));
        mShadow.setY(initShadowY - getResources().getDimensionPixelSize(R.dimen.tab_height));
    }
}
