/*
 * Adapts the web view fragment for a page shown in its own activity. The toolbar's left button and
 * the back key step back through the web history, and close the hosting activity once there is no
 * history left. After each page load, the title is cut at the first bar separator and the toolbar
 * icon switches between a back arrow and a close icon.
 */
package jp.co.cyleza.fragments.multiuse;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.util.WebViewUtils;

/**
 * スタンドアローンのWebViewページローダー
 * */
public class WebViewForActivityFragment extends WebViewFragment implements SingleSignOnUtil.SingleSignOnListener, WebViewUtils.WebPageListener {

    @Override
    protected void setActionBarBackButton() {
        // The icon depends on the history at the time of the call, which is why onLoadFinish calls
        // this again after each load.
        Drawable drawable = ContextCompat.getDrawable(context, backButtonIconGenerate());
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.icon_darker_gray), PorterDuff.Mode.SRC_IN);
        setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on every path, including after it has gone back or finished the activity.
        if (mWebView == null) {
            return false;
        }

        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }

        return false;
    }

    @Override
    public void onLoadFinish(WebView view, String title) {
        if (!TextUtils.isEmpty(title)) {
            String newTitle = title;
            // Three bar characters are checked in order, and only the first kind found is used;
            // for example, "Event | Site" becomes "Event " with the trailing space kept.
            if (title.contains("|")) {
                newTitle = title.substring(0, title.indexOf("|"));
            } else if (title.contains("｜")) {
                newTitle = title.substring(0, title.indexOf("｜"));
            } else if (title.contains("│")) {
                newTitle = title.substring(0, title.indexOf("│"));
            }
            // The title changes only when the cut text is non-empty and different, so a page
            // titled "| Site" keeps the previous title.
            if (!TextUtils.isEmpty(newTitle) && !TextUtils.equals(newTitle, mTitle)) {
                mTitle = newTitle;
                setTitle(mTitle);
            }
        }
        setActionBarBackButton();
    }

    /**
     * Shows the arrow while there is history to go back to; otherwise it shows the delete icon,
     * which fits onBackPressed finishing the activity in that case.
     */
    private int backButtonIconGenerate() {
        return mWebView != null && mWebView.canGoBack() ?
                R.drawable.ic_actionbar_arrow_back : R.drawable.ic_actionbar_delete;
    }
}
