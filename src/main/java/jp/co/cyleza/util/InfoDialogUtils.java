/*
 * Tracks the newest info id the user has seen, kept in the user_info preferences. hasInfoUpdate
 * uses it to tell whether a newer id has arrived, and showDialog shows the update message and
 * records the id.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.cyleza.R;

public class InfoDialogUtils {
    /**
     * @param context
     * @param infoId
     * @return true のときは info_update 以降に何かしらの更新があった.
     */
    public static boolean hasInfoUpdate(final Context context, final int infoId) {
        if (context == null) {
            return false;
        }

        int lastInfoId = getLastUpdateId(context);

        //初回で情報がない場合はお知らせを更新したものとする
        if (lastInfoId == 0) {
            // On first use nothing is stored (0), so the current id is recorded and no dialog is
            // due. Otherwise, with 5 stored, an infoId of 7 returns true while 5 or 3 returns
            // false.
            saveLastUpdate(context, infoId);
            return false;
        } else if (lastInfoId < infoId) {
            return true;
        }
        return false;
    }

    public static void showDialog(final Context context, final int infoId, DialogInterface.OnClickListener listener) {
        DialogUtils.showDialog(context, context.getString(R.string.info_update_message), listener);
        // The id is saved after the dialog is shown, so the next hasInfoUpdate with the same id
        // returns false.
        saveLastUpdate(context, infoId);
    }

    private static void saveLastUpdate(Context context, int infoId) {
        SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // commit writes synchronously, so a read right after sees the new id.
        settings.edit().putInt("info_update", infoId).commit();
    }

    private static int getLastUpdateId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getInt("info_update", 0);
    }


    /**
     * Parses text of the form yyyy-MM-dd HH:mm:ss and returns null for empty input or text that
     * does not parse.
     */
    private static Calendar parseToCalendar(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        Calendar cld = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);

            Calendar parsed = Calendar.getInstance();
            parsed.setTime(sdf.parse(str));
            cld = parsed;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cld;
    }
}
