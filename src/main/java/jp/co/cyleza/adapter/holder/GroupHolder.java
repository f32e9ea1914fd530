/*
 * Adds to BaseViewHolder an expandable layout and an indicator frame made of a horizontal line
 * view and a vertical line view, all found once by id.
 */
package jp.co.cyleza.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import jp.co.cyleza.R;
import jp.co.cyleza.view.ExpandableListLayout;

public class GroupHolder extends BaseViewHolder {
    public ExpandableListLayout expandable;
    public View indicatorHorizontal;
    public View indicatorVertical;
    public FrameLayout indicatorLayout;
    public GroupHolder(View view) {
        super(view);
        expandable = (ExpandableListLayout) view.findViewById(R.id.expandable);
        indicatorLayout = (FrameLayout) view.findViewById(R.id.indicator);
        indicatorHorizontal = view.findViewById(R.id.horizontal_line);
        indicatorVertical = view.findViewById(R.id.vertical_line);
    }
}
