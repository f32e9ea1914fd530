/*
 * App usage guide: five animated guide pages in a ViewPager, with one radio-button indicator per
 * page. On activation the pager adapter is attached after 500 ms with a fade-in, and back presses
 * are refused until that runnable runs. The SHOW_TAB argument, true by default, can hide the tab
 * layout; isDynamicTabLayout and showTabLayout also depend on it. When a page is selected, its
 * fragment gets onVisible and every other page gets onInvisible.
 */
package jp.co.cyleza.fragments.multiuse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;

/**
 * アプリご利用ガイド
 */
public class AppGuideFragment extends BaseFragment {
	
	public static final String SHOW_TAB = "SHOW_TAB"; //TabLayoutを表示するか

	//Parts
	protected Button mStartBtn;
	protected View mProgress;
	protected ViewPager mViewPager;

	//Fragments
	protected BaseGuideFragment[] fragments ;
	private boolean mShowTab = true;
	/**
	 * Returned by onBackPressed. It is false from showViewPager until the delayed runnable runs,
	 * so back presses are refused during that window.
	 */
	private boolean enableBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.multiuse_guide_page_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// fragments must exist before initViews, which sizes the indicator array and the radio
		// group from fragments.length.
		fragments = getFragments();
		initViews();
	}

	private void initViews() {
		//Analytics用
		AnalyticsUtils.sendScreen(getActivity(), "アプリご利用ガイド");

		mStartBtn = (Button) findViewById(R.id.start_now);
		mProgress = findViewById(R.id.progress);
		mViewPager = (ViewPager) findViewById(R.id.start_viewpager_pager);

		mStartBtn.setVisibility(View.GONE);
		// The pager stays invisible until showViewPager attaches the adapter and fades it in.
		mViewPager.setVisibility(View.INVISIBLE);

		//ページインジェーター初期ラジオボタン作成
		final RadioButton[] indicators = new RadioButton[fragments.length];

		RadioGroup indicatorGroup = (RadioGroup) findViewById(R.id.start_chose_page_radiogroup);
		LayoutInflater inflater = LayoutInflater.from(context);

		for (int i = 0; i < fragments.length; i++) {
			RadioButton indicator = (RadioButton) inflater.inflate(R.layout.guide_indicator, indicatorGroup, false);
			indicatorGroup.addView(indicator);
			indicators[i] = indicator;
		}
		// Checking the first indicator assumes at least one page; with five pages, indicators 0 to
		// 4 exist.
		indicators[0].setChecked(true);

		//ViewPagerのリスナー設定
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Indicator and page indices line up one to one, so position selects both the
				// radio button and the fragment that is notified as visible.
				indicators[position].setChecked(true);
				for (int i = 0; i < fragments.length; i++) {
					if (position == i) {
						fragments[i].onVisible();
					} else {
						fragments[i].onInvisible();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		Bundle arguments = getArguments();
		if (arguments != null) {
			// A missing SHOW_TAB key keeps the default of true, so only an explicit false hides
			// the tab layout.
			mShowTab = arguments.getBoolean(SHOW_TAB, true);
		}
		
		if(getTabLayout() != null && !mShowTab){
			getTabLayout().setVisibility(View.GONE);
		}
		
	}


	@Override
	public void onActive() {
		super.onActive();
		setActionBarBackButton();
		setTitle("アプリご利用ガイド");	
		//タブスクリーントラッキング
		ReproUtils.track("screen_app_guide");

		showViewPager();
	}

	@Override
	public void showTabLayout() {
		if(isContextUIActivityMain() && mShowTab){
			((UIActivityMain)context).getTabLayout().show();
		}
	}

	@Override
	protected boolean isDynamicTabLayout() {
		return !mShowTab;
	}

	private BaseGuideFragment[] getFragments() {
		return new BaseGuideFragment[]{
				GuidePageAnimationFragment.newInstance(0),
				GuidePageAnimationFragment.newInstance(1),
				GuidePageAnimationFragment.newInstance(2),
				GuidePageAnimationFragment.newInstance(3),
				GuidePageAnimationFragment.newInstance(4)
		};
	}

	private void showViewPager() {
		// Back is disabled here and re-enabled at the end of the delayed runnable, whether or not
		// that runnable attaches an adapter.
		enableBack = false;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The adapter is attached only once and only while this fragment is current, so
				// later onActive calls leave the existing pager alone.
				if (isCurrentFragment() && mViewPager.getAdapter() == null) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
					// Setting the duration to 500 ms overrides whatever duration the fade_in
					// resource declares.
					animation.setDuration(500);
					// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page is resumed.
					// getItem returns the prebuilt instances from fragments rather than creating
					// new ones.
					mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
						@Override
						public Fragment getItem(int position) {
							return fragments[position];
						}

						@Override
						public int getCount() {
							return fragments.length;
						}
					});
					mViewPager.setVisibility(View.VISIBLE);
					mViewPager.setAnimation(animation);

				}
				enableBack = true;

			}
		}, 500);

	}

	@Override
	public boolean onBackPressed() {
		return enableBack;
	}

}
