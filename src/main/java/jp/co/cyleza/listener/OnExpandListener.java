/*
 * Implements all four OnExpandCallback hooks as empty methods. Because this class is public, code
 * outside the package can subclass it to handle expand and collapse stages, even though the
 * interface itself is package-private.
 */
package jp.co.cyleza.listener;

import jp.co.cyleza.view.ExpandableLayout;

public class OnExpandListener implements OnExpandCallback {

    @Override
    public void onExpandStart(ExpandableLayout expandableLayout) {

    }

    @Override
    public void onCollapseStart(ExpandableLayout expandableLayout) {

    }

    @Override
    public void onExpandFinish(ExpandableLayout expandableLayout) {

    }

    @Override
    public void onCollapseFinish(ExpandableLayout expandableLayout) {

    }
}
