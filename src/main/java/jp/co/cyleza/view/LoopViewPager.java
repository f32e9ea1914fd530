/*
 * A ViewPager that shifts page numbers into a large raw position range, so its LoopPagerAdapter
 * can be paged in either direction from the start. Callers pass and receive page numbers, while
 * the base class works with raw positions offset by mFirstPos.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.cyleza.adapter.LoopPagerAdapter;

public class LoopViewPager extends ViewPager {

    private LoopPagerAdapter mAdapter;
    private int mFirstPos;

    public LoopViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        // 画面幅の1/3の負のページマージンを設定する
        setPageMargin((int)(double)(getResources().getDisplayMetrics().widthPixels / -3));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (mAdapter != adapter) {
            mAdapter = (LoopPagerAdapter) adapter;
            // For example, 5 pages give mFirstPos 5000, so setCurrentItem(2) jumps without
            // animation to raw position 5002. The adapter must be a LoopPagerAdapter, or the cast
            // throws.
            mFirstPos = mAdapter.getPageCount() * 1000;
            setCurrentItem(0);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        item = mFirstPos + item;
        super.setCurrentItem(item, false);
    }

    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        return mAdapter.posToPage(item);
    }
}
