/*
 * Package-private hooks for the start and the finish of expanding and collapsing, each given the
 * ExpandableLayout concerned.
 */
package jp.co.cyleza.listener;

import jp.co.cyleza.view.ExpandableLayout;

interface OnExpandCallback {
    void onExpandStart(ExpandableLayout expandableLayout);
    void onCollapseStart(ExpandableLayout expandableLayout);
    void onExpandFinish(ExpandableLayout expandableLayout);
    void onCollapseFinish(ExpandableLayout expandableLayout);
}
