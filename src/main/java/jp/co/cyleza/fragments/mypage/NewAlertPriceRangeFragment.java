/*
 * Lets the user choose a minimum and maximum ticket price for a new alert with two wheel pickers
 * that step by 500 from 500 up to 600000. init reads the NewAlertSettingEditData argument and
 * turns its stored prices into wheel indexes. initViews then builds both wheels at those indexes,
 * so it must run after init. The confirm button turns the selected indexes back into prices,
 * stores them on the edit data and returns it under "EDIT_DATA".
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.Serializable;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.view.wheel.WheelView;
import jp.co.cyleza.view.wheel.adapters.NumericWheelAdapter;

public class NewAlertPriceRangeFragment extends BaseFragment {

    /**
     * Price of wheel index 0, and the base that is subtracted and added when converting between
     * prices and indexes.
     */
    private static final int MIN_PRICE = 500;
    private static final int MAX_PRICE = 600000;
    /**
     * Public so that NewAlertSettingEditData can use these as its initial and fallback prices.
     */
    public static final int DEFAULT_MIN_PRICE = 7000;
    public static final int DEFAULT_MAX_PRICE = 15000;
    private static final int PRICE_INTERVAL = 500;

    private WheelView mMinPriceWheelView;
    private WheelView mMaxPriceWheelView;

    private NewAlertSettingEditData mNewAlertSettingEditData;

    /**
     * Wheel positions that init computes and initViews applies.
     */
    private int mCurrentMinIndex = 0;
    private int mCurrentMaxIndex = 0;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_alert_price, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
        initViews();
    }

    @Override
    public void onActive() {
        super.onActive();

        setTitle("一枚あたりの金額");
        setActionBarBackButton();
        setActionBarGuideButton();
    }

    private void init() {
        Serializable data = getArgumentsSerializable();

        if (data != null && data instanceof NewAlertSettingEditData) {
            mNewAlertSettingEditData = (NewAlertSettingEditData) data;

        } else {
            stopThisFragment();
            return;
        }

        int min= DEFAULT_MIN_PRICE;
        int max = DEFAULT_MAX_PRICE;

        // If priceMin fails to parse, both defaults stay. If only priceMax fails, min keeps its
        // parsed value and max stays at the default.
        try {
            min = Integer.parseInt(mNewAlertSettingEditData.getPriceMin());
            max = Integer.parseInt(mNewAlertSettingEditData.getPriceMax());

        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        // Convert prices to wheel indexes
        min = min - MIN_PRICE;
        // Integer division rounds down to a whole step: the default 7000 gives (7000 - 500) / 500
        // = 13 and 15000 gives 29, while 7250 also gives 13.
        mCurrentMinIndex = min / PRICE_INTERVAL;

        max = max - MIN_PRICE;
        mCurrentMaxIndex = max / PRICE_INTERVAL;
    }

    private void initViews() {
        mMinPriceWheelView = (WheelView) findViewById(R.id.news_price_set_mincost);
        mMaxPriceWheelView = (WheelView) findViewById(R.id.news_price_set_maxcost);


        setupWheelView(mMinPriceWheelView, mCurrentMinIndex);
        setupWheelView(mMaxPriceWheelView, mCurrentMaxIndex);

        Button btn = (Button) findViewById(R.id.news_price_set_sure);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Inverse of the index conversion in init: index 13 gives 13 * 500 + 500 = 7000.
                int min = (mMinPriceWheelView.getCurrentItem() * PRICE_INTERVAL) + MIN_PRICE;
                int max = (mMaxPriceWheelView.getCurrentItem() * PRICE_INTERVAL) + MIN_PRICE;

                // Equal prices are accepted; only a minimum above the maximum shows the error
                // dialog, and the fragment then stays open.
                if(min > max) {
                    DialogUtils.showDialog(context, "最低金額·最高金額の設定が不正です。");

                } else {
                    mNewAlertSettingEditData.setPriceMin(Integer.toString(min));
                    mNewAlertSettingEditData.setPriceMax(Integer.toString(max));

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(
                            "EDIT_DATA",
                            mNewAlertSettingEditData);

                    stopThisFragment(bundle);
                }
            }
        });
    }

    private void setupWheelView(WheelView wheelView, int currentIndex) {
        // Both wheels share the same range and step, so a given index means the same price on
        // either wheel.
        wheelView.setViewAdapter(new NumericWheelAdapter(
                context,
                MIN_PRICE,
                MAX_PRICE,
                PRICE_INTERVAL,
                "",
                R.layout.wheel_text,
                R.id.text));

        wheelView.setCurrentItem(currentIndex);
        // Cyclic wheels wrap around from the highest price back to the lowest.
        wheelView.setCyclic(true);
    }
}
