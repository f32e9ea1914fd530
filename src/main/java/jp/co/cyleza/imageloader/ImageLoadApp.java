/*
 * Loads images into ImageViews through the app's Glide module and empties Glide's caches. Every
 * request from one instance carries that instance's creation time as its cache signature. Cached
 * results are therefore shared within one instance but not reused by a newer one. Images are
 * decoded at source size with no transformation, and the target writes the bitmap, error drawable
 * or placeholder straight onto the view.
 */
package jp.co.cyleza.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.view.glide.GlideApp;

/**
 * <pre>
 *
 * 画像ダウンロード
 *
 * </pre>
 */

public class ImageLoadApp {

    /**
     * Holds the milliseconds at construction and is part of Glide's cache key. The same URL loaded
     * through two instances made at different times is cached twice.
     */
    private long cacheSignature;
    private Context context;

    public ImageLoadApp(Context context) {
        this.context = context;
        cacheSignature = System.currentTimeMillis();
    }

    public void displayImage(String imageUrl, final ImageView imageView) {
        GlideApp.with(context).asBitmap()
                .load(imageUrl)
                .apply(RequestOptions.noTransformation()
                        .signature(new ObjectKey(cacheSignature)))
                .override(Target.SIZE_ORIGINAL)
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // errorDrawable may be null, which clears the view.
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // Called when Glide releases the bitmap, for example before a new load
                        // into this view, so the view must stop showing it.
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * 画像ローダーによって画像ファイルキャッシュをクリアする
     */
    public void clearCache() {
        // Glide requires disk clearing off the main thread and memory clearing on it, so only the
        // disk clear goes to an executor. This method returns before the disk cache is empty, and
        // it must itself be called on the main thread.
        CommonUtils.createSingleThreadExecutor().execute(() -> GlideApp.get(context).clearDiskCache());
        GlideApp.get(context).clearMemory();
    }

}
