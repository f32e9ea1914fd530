/*
 * Animation curve that oscillates with exponentially shrinking amplitude around 1; the oscillation
 * period grows with the duration, given in milliseconds and stored as seconds.
 */
package jp.co.cyleza;

import android.view.animation.Interpolator;

public class BoundInterpolator implements Interpolator {
	public final static float PI = 3.14159265359f;
	private float mDuration;
	public BoundInterpolator(float millis){
		mDuration = millis / 1000;
	}
	public float getInterpolation(float input) {
		float overshot = 0.3f * mDuration;
		return input==0 ? 0:
			   input==1 ? 1:((float)(Math.pow(2 , -10 *input) *
			   Math.sin(((input * mDuration -
			   overshot/4) * PI) / overshot) + 1 + 0));
	}
}
