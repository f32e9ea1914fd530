/*
 * Finds which permissions declared in the manifest are not yet granted and decides whether the app
 * has all it needs. getDeniedPermissions reads the requested list from PackageManager and checks
 * each entry at runtime. hasPermissionAll removes the entries of blackListPermission from that
 * result and treats an empty remainder as success.
 */
package jp.co.cyleza.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    public static final int REQUEST_CODE = 10000;

    /**
     * Returns null when the activity is null or its package cannot be found; requestedPermissions
     * is itself null for a package that declares none.
     */
    private static String[] getThisAppPermissions(Activity activity) {
        if (activity == null) {
            return null;
        }

        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return packageInfo.requestedPermissions;
    }

    public static String[] getDeniedPermissions(Activity activity) {
        if (activity == null) {
            return null;
        }

        List<String> permissions = new ArrayList<>();
        // M 以上の時
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install, so the list stays empty and an
            // empty array is returned.
            String[] appPermissions = getThisAppPermissions(activity);
            if (appPermissions == null) {
                return null;
            }

            for (String perm : appPermissions) {
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(perm);
                }
            }
        }

        return permissions.toArray(new String[0]);
    }

    public static boolean hasPermissionAll(Activity activity) {
        String[] deniedPermissions = getDeniedPermissions(activity);
        // A null result, from a null activity or no readable permission list, counts as not having
        // all permissions.
        if (deniedPermissions == null) {
            return false;
        }

        List<String> deniedPermissionList = new ArrayList<>(Arrays.asList(deniedPermissions));

        // For example, denied {CAMERA, ACCESS_FINE_LOCATION} leaves {CAMERA} after removal and
        // returns false, while ACCESS_FINE_LOCATION denied alone leaves nothing and returns true.
        for (String permission : PermissionUtils.blackListPermission()) {
            deniedPermissionList.remove(permission);
        }

        return deniedPermissionList.size() == 0;
    }


    public interface RequestPermissionCallback {
        int ANY_PERMISSIONS_DENIED = -1; // 本体で拒否されているか.
        int NEVER_ASK_AGAIN = 0; // 今後確認しない選択をしている.
        int ALL_PERMISSIONS_GRANT = 1; // すべての権限を許可している.

        void onRequestPermissionsResult(int requestCode);
    }

    /**
     * 権限確認を不要にするmanifestの許可設定.
     *
     * @return
     */
    public static List<String> blackListPermission() {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List<String> pList = new ArrayList<>();

        pList.add("android.permission.ACCESS_FINE_LOCATION");
        pList.add("android.permission.ACCESS_COARSE_LOCATION");

        pList.add("com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE");
        pList.add("com.google.android.c2dm.permission.RECEIVE");

        return pList;
    }

}
