/*
 * Plays one or two view animations back to back on a single target view, forwarding each
 * animation's start, repeat and end to an optional ContinuousAnimationListener. In the
 * two-animation form, the first animation's end callback posts the second onto the view, so the
 * chain runs with no further calls. Nothing plays until startAnimations posts the first animation.
 * mListener is read each time a callback fires, so setAnimationListener takes effect even if
 * called after startAnimations.
 */
package jp.co.cyleza.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ContinuousAnimation {
	private View mTarget;
	private Animation mAnimation1;
	private Animation mAnimation2;
	private ContinuousAnimationListener mListener;
	/**
	 * Both resource ids are loaded with the target's context, so target must be non-null and each
	 * id must name an animation resource.
	 */
	public ContinuousAnimation(View target, int animation1, int animation2) {
		this(target, AnimationUtils.loadAnimation(target.getContext(), animation1),
			AnimationUtils.loadAnimation(target.getContext(), animation2));
	}
	
	/**
	 * Single-animation form: mAnimation2 stays null, and this animation reports through the
	 * onSecond* callbacks, as if it were the last step of a chain.
	 */
	public ContinuousAnimation(View target, Animation animation){
		mTarget = target;
		mAnimation1 = animation;
		mAnimation1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(mListener != null) mListener.onSecondAnimationStart(animation);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if(mListener != null) mListener.onSecondAnimationRepeat(animation);
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility is forced before the listener runs, so onSecondAnimationEnd already
				// sees the view shown, whatever visibility the animation left.
				mTarget.setVisibility(View.VISIBLE);
				if(mListener != null) mListener.onSecondAnimationEnd(animation);
				
			}
		});
	}
	
	public ContinuousAnimation(View target, Animation animation1, Animation animation2){
		mTarget = target;
		mAnimation1 = animation1;
		mAnimation2 = animation2;
		// setAnimationListener replaces any listener already on the passed Animation, so an
		// Animation shared between two instances reports only to the one built last.
		mAnimation1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(mListener != null) mListener.onFirstAnimationStart(animation);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if(mListener != null) mListener.onFirstAnimationRepeat(animation);
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(mListener != null) mListener.onFirstAnimationEnd(animation);
				// The listener is told first, then the second animation is posted, so its start
				// comes after this end callback has returned.
				postAnimate(mAnimation2);
			}
		});
		
		mAnimation2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(mListener != null) mListener.onSecondAnimationStart(animation);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if(mListener != null) mListener.onSecondAnimationRepeat(animation);
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(mListener != null) mListener.onSecondAnimationEnd(animation);
			}
		});
	}
	
	public void startAnimations() {
		postAnimate(mAnimation1);
	}
	
	public void setAnimationListener(ContinuousAnimationListener listener){
		mListener = listener;
	}
	
	private void postAnimate(final Animation animation){
		mTarget.post(new Runnable() {
			@Override
			public void run() {
				mTarget.startAnimation(animation);
			}
		});
	}
	
	public static interface ContinuousAnimationListener {
		public void onSecondAnimationStart(Animation animation);
		public void onSecondAnimationRepeat(Animation animation);
		public void onSecondAnimationEnd(Animation animation);
		public void onFirstAnimationStart(Animation animation);
		public void onFirstAnimationRepeat(Animation animation);
		public void onFirstAnimationEnd(Animation animation);
	}
	
	/**
	 * Every callback is a no-op here, so a caller can subclass and override only the events it
	 * needs.
	 */
	public static class ContinuousAnimationSimpleListener implements ContinuousAnimationListener {

		@Override
		public void onFirstAnimationStart(Animation animation) {
			
		}

		@Override
		public void onFirstAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onFirstAnimationEnd(Animation animation) {
			
		}

		@Override
		public void onSecondAnimationStart(Animation animation) {
			
		}

		@Override
		public void onSecondAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onSecondAnimationEnd(Animation animation) {
			
		}
	}
	
}
