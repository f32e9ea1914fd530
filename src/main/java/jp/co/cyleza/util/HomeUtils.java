/*
 * Persists one flag in the home preferences file recording whether the home screen last had a
 * banner, so it can be read back later; hasBanner reports false until saveHasBanner has stored a
 * value.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeUtils {
    private static final String HOME_DATA = "home";
    private static final String LAST_HAS_BANNER = "lastHasBanner";

    public static void saveHasBanner(Context context, boolean hasBanner) {
        SharedPreferences sp = context.getSharedPreferences(HOME_DATA, Context.MODE_PRIVATE);
        sp.edit().putBoolean(LAST_HAS_BANNER, hasBanner).apply();
    }

    public static boolean hasBanner(Context context) {
        SharedPreferences sp = context.getSharedPreferences(HOME_DATA, Context.MODE_PRIVATE);
        return sp.getBoolean(LAST_HAS_BANNER, false);
    }

}
