/*
 * Callbacks for the start and end of a wheel's scrolling.
 */
package jp.co.cyleza.view.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
