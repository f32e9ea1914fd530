/*
 * Shows one page of an image guide. onCreateView inflates two image views, picks a pair of slide
 * drawables by getPosition(), and waits to decode until each view has been laid out, because the
 * target size is only known then. createBitmap decodes each drawable, downsampled by a power of
 * two when it is larger than the view, and onDestroyView drops both bitmaps. onVisible,
 * onInvisible and getPosition are hooks for subclasses, and the base returns position 0.
 */
package jp.co.cyleza.fragments.multiuse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.cyleza.R;

public class BaseGuideFragment extends Fragment{

    protected ImageView image1;
    protected ImageView image2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.guilde_viewpager,container,false);
        image1 = (ImageView)v.findViewById(R.id.image1);
        image2 = (ImageView)v.findViewById(R.id.image2);

        int baseImage1 = R.drawable.slide_1_1;
        int baseImage2 = R.drawable.slide_1_2;
        // Positions 0 to 4 choose slides 1 to 5; any other value keeps the slide 1 pair set just
        // above.
        switch (getPosition()) {
            case 0:
                baseImage1 = R.drawable.slide_1_1;
                baseImage2 = R.drawable.slide_1_2;
                break;
            case 1:
                baseImage1 = R.drawable.slide_2_1;
                baseImage2 = R.drawable.slide_2_2;
                break;
            case 2:
                baseImage1 = R.drawable.slide_3_1;
                baseImage2 = R.drawable.slide_3_2;
                break;
            case 3:
                baseImage1 = R.drawable.slide_4_1;
                baseImage2 = R.drawable.slide_4_2;
                break;
            case 4:
                baseImage1 = R.drawable.slide_5_1;
                baseImage2 = R.drawable.slide_5_2;
                break;
        }

        final int finalImage1Drawable = baseImage1;
        // The listener runs after a layout pass, when the view's width and height are known, and
        // then removes itself, so each image is decoded once per view.
        setOnGlobalLayoutListener(image1, new GlobalLayoutListener() {
            @Override
            public void onGlobalLayout(int width, int height) {
                image1.setImageBitmap(createBitmap(finalImage1Drawable, width, height));
            }
        });

        final int finalImage2Drawable = baseImage2;
        setOnGlobalLayoutListener(image2, new GlobalLayoutListener() {
            @Override
            public void onGlobalLayout(int width, int height) {
                image2.setImageBitmap(createBitmap(finalImage2Drawable, width, height));
            }
        });
        return v;
    }

    /**
     * Example: a 1000x2000 drawable going into a 300x300 view gives wRatio 0.3 and hRatio 0.15, so
     * the width is compared. shrink doubles to 2 (size 500 > 300), then to 4 (size 250 ≤ 300),
     * then halves back to 2, so the image is decoded at 500x1000.
     */
    protected Bitmap createBitmap(int resourceId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        // The first pass reads only the drawable's dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resourceId, options);
        //リサイズをかける
        if (options.outWidth > width && options.outHeight > height) {
            Bitmap tmpBmp;
            options.inJustDecodeBounds = false;
            int shrink = 1;
            float wRatio = (float)width / (float)options.outWidth;
            float hRatio = (float)height / (float)options.outHeight;
            final int originalSize;
            final int comparingValue;
            // The side with the larger ratio is the one the image exceeds least, so sampling by
            // that side keeps both decoded sides at least as large as the view.
            if (wRatio > hRatio) {
                originalSize = options.outWidth;
                comparingValue = width;
            } else {
                originalSize = options.outHeight;
                comparingValue = height;
            }
            int size = originalSize;
            while (size > comparingValue) {
                shrink *= 2;
                size = originalSize / shrink;
            }
            // The loop ends at the first factor whose size is at or below the target, and halving
            // returns to the previous factor, whose size is still above it. The bounds check
            // guarantees at least one pass, so shrink is at least 2 before this step and at least
            // 1 after it.
            if (shrink != 1) {
                shrink /= 2;
            }
            //デコードする
            options.inJustDecodeBounds = false;
            options.inSampleSize = shrink;
            tmpBmp = BitmapFactory.decodeResource(getResources(), resourceId, options);
            return tmpBmp;
        } else {
            return BitmapFactory.decodeResource(getResources(), resourceId);
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bitmaps so the image views no longer hold them once the view hierarchy is
        // torn down.
        image1.setImageBitmap(null);
        image2.setImageBitmap(null);
    }

    protected void setOnGlobalLayoutListener(final View view, final GlobalLayoutListener listener) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listener.onGlobalLayout(view.getWidth(), view.getHeight());
                // Fetches the observer again because the one captured at registration may no
                // longer be alive; removing the listener makes this a one-shot callback.
                removeOnGlobalLayoutListener(view.getViewTreeObserver(), this);
            }
        });
    }

    protected void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null) {
            return;
        }
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * Subclasses override this to select their slide pair; the base always shows the first one.
     */
    protected int getPosition() {
        return 0;
    }

    interface GlobalLayoutListener {
        void onGlobalLayout(int width, int height);
    }
}
