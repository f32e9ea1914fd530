/*
 * Show and hide updates, each reporting an alpha and a y value as floats.
 */
package jp.co.cyleza.listener;

public interface OnTabTransitionListener {
    void onShowUpdate(float alpha, float y);
    void onHideUpdate(float alpha, float y);
}
