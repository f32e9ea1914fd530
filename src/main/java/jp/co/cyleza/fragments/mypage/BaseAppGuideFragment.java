/*
 * Guide pager built from the pages that getFragments returns, with one radio indicator per page.
 * The indicators are inflated into the radio group, and the first one starts checked. When a page
 * is selected, its indicator is checked, that page is told it is visible, and every other page is
 * told it is invisible. Subclasses must override getFragments to return a non-empty array, because
 * initViews reads its length and checks its first indicator.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.BaseGuideFragment;

public abstract class BaseAppGuideFragment extends BaseFragment {

    protected BaseGuideFragment[] fragments;
    protected ViewPager mViewPager;
    protected View mProgress;
    protected Button mStartBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.multiuse_guide_page_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pages are fetched before initViews because the indicator count and the adapter size
        // both depend on them.
        fragments = getFragments();
        initViews();
    }

    private void initViews(){
        mStartBtn = (Button) findViewById(R.id.start_now);
        mProgress = findViewById(R.id.progress);
        mViewPager = (ViewPager) findViewById(R.id.start_viewpager_pager);
        // Kept in an array so the page listener can check an indicator by page index.
        final RadioButton[] indicators = new RadioButton[fragments.length];
        RadioGroup indicatorsGroup = (RadioGroup)findViewById(R.id.start_chose_page_radiogroup);
        LayoutInflater inflater = LayoutInflater.from(context);
        for(int i = 0; i< fragments.length; i++){
            RadioButton indicator = (RadioButton)inflater.inflate(R.layout.guide_indicator, indicatorsGroup, false);
            // Because each button is added directly to the RadioGroup, checking one unchecks the
            // rest.
            indicatorsGroup.addView(indicator);
            indicators[i] = indicator;
        }
        indicators[0].setChecked(true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicators[position].setChecked(true);
                // Exactly one page, the selected one, gets onVisible; every other page gets
                // onInvisible.
                for(int i = 0; i < fragments.length; i++){
                    if(position == i){
                        fragments[i].onVisible();
                    }
                    else{
                        fragments[i].onInvisible();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A limit equal to the page count keeps every page alive instead of destroying distant
        // ones.
        mViewPager.setOffscreenPageLimit(fragments.length);
        // Only the current page reaches the resumed state, and getItem hands back the same
        // instances from the array rather than new ones.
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
    }

    /**
     * Returns null here; subclasses override it to supply the pages.
     */
    protected BaseGuideFragment[] getFragments(){
        return null;
    }
}
