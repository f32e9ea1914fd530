/*
 * Callbacks for a horizontal flick, one for each direction.
 */
package jp.co.cyleza.listener;

public interface OnFlickListener {
    void leftToRightFlick();
    void rightToLeftFlick();
}
