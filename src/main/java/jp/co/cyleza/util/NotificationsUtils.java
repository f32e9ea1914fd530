/*
 * Reports whether the app may post notifications by calling AppOpsManager's checkOpNoThrow through
 * reflection with the OP_POST_NOTIFICATION op, this app's uid and its package name.
 */
package jp.co.cyleza.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationsUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled(Context context) {
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String pkg = context.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;
        // Starts as true, so if any reflective step fails the app is treated as allowed to notify.
        boolean isEnabled = true;

        try {
            final Object appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE);
            final Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            final Method checkOpId = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

            final Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored and the op's number is
            // read.
            final int value = (Integer) opPostNotificationValue.get(Integer.class);

            // Only MODE_ALLOWED counts as enabled; any other mode returns false.
            isEnabled = ((Integer) checkOpId.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (NoClassDefFoundError
                | ClassNotFoundException
                | NoSuchMethodException
                | NoSuchFieldException
                | InvocationTargetException
                | IllegalAccessException
                | NullPointerException e) {
            e.printStackTrace();
        }

        return isEnabled;
    }

}
