/*
 * Static access to the current context held by ThisApplication; BaseActivity.onCreate sets it to
 * each activity as it is created.
 */
package jp.co.cyleza.activity;

import android.content.Context;

import jp.co.cyleza.application.ThisApplication;

public class BaseContextInfo {
    public static Context getContext() {
        return ThisApplication.getInstance().getCurrentContext();
    }

    public static void setContext(Context context) {
        ThisApplication.getInstance().setCurrentContext(context);
    }
}
