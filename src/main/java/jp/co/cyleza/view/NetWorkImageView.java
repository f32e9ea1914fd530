/*
 * Images are requested by path, which setImageBitmapPath turns into a URL and hands to the loader
 * together with this view.
 */
package jp.co.cyleza.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.imageloader.ImageLoadApp;
import jp.co.cyleza.util.Const;

/**
 * An ImageView that loads its picture through the image loader given to its constructor, or else
 * the application-wide one.
 */
public class NetWorkImageView extends AppCompatImageView {

	private ImageLoadApp mImageLoader;

	public NetWorkImageView(Context context) {
		super(context);
		init();
	}
    /**
     * init runs first, so a loader passed here replaces the application-wide one. Passing null
     * leaves none, and setImageBitmapPath then does nothing.
     */
    public NetWorkImageView(Context context, ImageLoadApp imageLoader) {
        super(context);
        init();
        mImageLoader = imageLoader;
        setAdjustViewBounds(true);
    }
	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public NetWorkImageView(Context context, AttributeSet attrs,
							int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mImageLoader = ThisApplication.getInstance().imageLoadApp;
	}

	public void setImageBitmapPath(String path) {
		if (TextUtils.isEmpty(path) || mImageLoader == null) {
			return;
		}
		// A path beginning with "http", which includes "https", is used as it is; any other path
		// is appended to Const.ICON_URL.
		String iconUrl = path;
		if (!path.startsWith("http")) {
			iconUrl = Const.ICON_URL + path;
		}
		mImageLoader.displayImage(iconUrl, this);
	}
}
