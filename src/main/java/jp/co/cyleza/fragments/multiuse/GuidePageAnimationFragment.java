/*
 * One page of a guide pager whose image fades in each time the page becomes visible. newInstance
 * stores the page position in the arguments, and onCreate reads it back. onActivityCreated loads
 * the fade animation and shows the image up front only on page 0. onVisible and onInvisible then
 * replay the fade or hide the image as the page is shown or left.
 */
package jp.co.cyleza.fragments.multiuse;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.cyleza.R;

public class GuidePageAnimationFragment extends BaseGuideFragment {
	
	private static final String KEY_POSITION = "KEY_POSITION";
	
	/** 画像の位置 */
	private int position = -1;
	
	/**
	 * アニメーション
	 */
	private Animation anim;
	
	/**
	 * The position goes into the arguments Bundle rather than a field, so onCreate can read it
	 * again when the fragment is recreated.
	 */
	public static GuidePageAnimationFragment newInstance(int position) {
		final GuidePageAnimationFragment frag = new GuidePageAnimationFragment();
		final Bundle args = new Bundle();
		args.putInt(KEY_POSITION, position);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			position = getArguments().getInt(KEY_POSITION);
		}
	}

	@Override
	public int getPosition() {
		return position;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The fade_in resource is loaded here, but its duration is overridden to 500 ms.
		anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
		anim.setDuration(500L);
		
		final int visibility;
		// Only the first page starts with its image showing; the others stay invisible until
		// onVisible fades them in.
		if (position == 0) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.INVISIBLE;
		}
		
		image1.setVisibility(visibility);
	}
	
	@Override
	public void onVisible() {
		// The view may not be created yet when the page becomes visible, so nothing happens in
		// that case.
		if (image1 != null) {
			image1.startAnimation(anim);
			
			image1.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onInvisible() {
		super.onInvisible();
		
		if (image1 != null) {
			// The image is hidden on leaving so that the next onVisible replays the fade instead
			// of showing a static image.
			image1.setVisibility(View.INVISIBLE);
		}
		
	}
	
}
