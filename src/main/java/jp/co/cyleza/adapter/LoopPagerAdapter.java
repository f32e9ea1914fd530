/*
 * Makes a ViewPager cycle through home banners: getCount reports Integer.MAX_VALUE, and posToPage
 * folds every pager position onto a banner index by modulo. Each page is inflated afresh, given an
 * image URL chosen by screen density, and added to the container. destroyItem removes it again,
 * and isViewFromObject matches by identity because the page view is its own key. Taps go to an
 * OnPageClickListener, which is offered a web link before a menu link.
 */
package jp.co.cyleza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanAppsHomeBanner;
import jp.co.cyleza.listener.OnPageClickListener;
import jp.co.cyleza.util.ScreenUtils;
import jp.co.cyleza.view.NetWorkImageView;

public class LoopPagerAdapter extends PagerAdapter {

    private List<BeanAppsHomeBanner> mData;
    private LayoutInflater mInflater;
    private OnPageClickListener mListener;
    private Context mContext;
    private int mDensityType;

    public LoopPagerAdapter(Context context, List<BeanAppsHomeBanner> bannerList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = bannerList;
        mDensityType = ScreenUtils.getDensityType(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, pager position 7 maps to banner 1. The banner list must not be empty,
        // since the modulo divides by the page count.
        return instantiatePageItem(container, posToPage(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View instantiatePageItem(ViewGroup container, final int position) {

        // Inflated without a parent; the page is attached to the container by addView below.
        View view = mInflater.inflate(R.layout.home_image_slider_item, null);
        NetWorkImageView imageView = (NetWorkImageView) view.findViewById(R.id.imageView);
        View clickView = view.findViewById(R.id.click_view);
        final BeanAppsHomeBanner item = mData.get(position);
        imageView.setImageBitmapPath(getImageUrl(item));

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty link URL wins, and the menu is used only when the URL is empty. With
                // neither set, the tap does nothing. The position passed on is the banner index,
                // not the pager position.
                if (!TextUtils.isEmpty(item.getLink_url())) {
                    if (mListener != null) {
                        mListener.onWebLinkPageClick(item.getTitle(), item.getLink_url(), position);
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getMenu())) {
                        if (mListener != null) {
                            mListener.onMenuLinkPageClick(item.getTitle(), item.getMenu(), position);
                        }
                    }
                }
            }
        });

        container.addView(view);
        return view;
    }

    public int getPageCount() {
        return mData.size();
    }

    public int posToPage(int pos) {
        return pos % getPageCount();
    }

    // 画面密度に応じた画像URLを選ぶ
    private String getImageUrl(BeanAppsHomeBanner item) {
        // Density codes 100, 200 and 400 select the hvga, hd and wqhd image URLs. Any other code
        // falls back to the plain image URL.
        switch (mDensityType) {
            case 100:
                return item.getImage_url_hvga();
            case 200:
                return item.getImage_url_hd();
            case 400:
                return item.getImage_url_wqhd();
            default:
                return item.getImage_url();
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mListener = listener;
    }
}
