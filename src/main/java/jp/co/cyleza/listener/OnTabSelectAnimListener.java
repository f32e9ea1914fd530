/*
 * Callbacks for a tab's active and inactive animations.
 */
package jp.co.cyleza.listener;

public interface OnTabSelectAnimListener {
    void onTabSelectActiveAnim();
    void onTabSelectInActiveAnim();
}
