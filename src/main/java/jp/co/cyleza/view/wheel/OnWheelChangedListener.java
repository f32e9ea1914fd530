/*
 * Callback reporting a wheel's value change, with old and new values.
 */
package jp.co.cyleza.view.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
