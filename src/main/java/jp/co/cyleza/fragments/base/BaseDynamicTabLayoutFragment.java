/*
 * Lets a screen hide the footer tab bar while its list scrolls down and show it again while
 * scrolling up, and pads registered ViewGroups so their content clears the footer. Subclasses
 * register views with initDynamicTabLayout, which only stores them; the padding is applied on each
 * onActive, which also shows the tab.
 */
package jp.co.cyleza.fragments.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 動的にフッタを表示/非表示にできるFragmentBase。
 */
public abstract class BaseDynamicTabLayoutFragment extends BaseFragment {

    /** 非アクティブ時にフッタを表示するか */
    protected boolean showTabNextPage = true;
    private ViewGroup[] parent;
    private int padding;

    /**
     * 動的タブレイアウトを利用するためのメソッド。
     */
    protected final void initDynamicTabLayout(ViewGroup... parent) {
        initDynamicTabLayout(0, parent);
    }

    /**
     * 動的タブレイアウトを利用するためのメソッド。
     */
    protected final void initDynamicTabLayout(int padding, ViewGroup... parent) {
        this.parent = parent;
        this.padding = padding;
    }

    /**
     * 対象のViewGroupにパディングを設定し、タブを表示する。
     */
    @Override
    public void onActive() {
        super.onActive();
        if (this.parent != null) {
            for (ViewGroup vg : this.parent) {
                setPadding(vg, padding);
            }
        }
        showTabLayout();
    }

    @Override
    public void onInActive() {
        super.onInActive();
        // Shows the tab when leaving unless a subclass cleared showTabNextPage; the flag is then
        // reset, so the suppression lasts for one deactivation only.
        if (showTabNextPage) showTabLayout();
        showTabNextPage = true;
    }

    @Override
    protected boolean isDynamicTabLayout() {
        return true;
    }

    /**
     * 動的タブレイアウトの場合は、タブレイアウトの遅延表示をしない。
     */
    @Override
    protected void showDelayTab(int delay) {

    }


    /**
     * ViewGroupにパディングを追加で設定する
     *
     * @param parent 対象のViewGroup
     * @param addPadding 追加するパディング
     */
    protected void setPadding(ViewGroup parent, int addPadding) {
        // No padding is applied unless the context is the main UI activity.
        if (!isContextUIActivityMain()) return;

        if (parent != null) {
            // フッタタブ分の余白を下部に設定する
            parent.setClipToPadding(false);
            // Left, top and right padding are set to zero, and turning clip-to-padding off lets
            // rows scroll through the footer area.
            parent.setPadding(0, 0, 0, mFooterTabHeight + addPadding);
        }
    }

    /**
     * リストスクロールでタブを消す
     * RecyclerViewの場合
     */
    protected void setupDynamicTabLayout(RecyclerView view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int oldPos = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int nowPos = layoutManager.findFirstVisibleItemPosition();
                // Compares the first visible positions between scroll events: moving from 3 to 5
                // hides the tab, moving from 5 to 3 shows it, and an unchanged position does
                // nothing.
                if (oldPos < nowPos) {
                    hideTabLayout();
                } else if (oldPos > nowPos) {
                    showTabLayout();
                }
                oldPos = nowPos;
            }
        });
    }
}
