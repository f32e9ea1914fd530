/*
 * Answers connectivity questions through ConnectivityManager: whether any network offers internet,
 * Wi-Fi or cellular, whether airplane mode is on, and whether debug builds need a proxy. The three
 * connection checks share one shape. On API 21 and later they scan every network and return true
 * at the first whose capabilities match; below that they ask for a single NetworkInfo. A null
 * context gives false.
 */
package jp.co.cyleza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class NetworkUtil {

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        // On API 21 and later a network counts once it declares the internet capability, which
        // does not mean the connection has been validated as working.
        boolean isNetworkOk = false;

        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (cm != null) {
                    Network[] networkList = cm.getAllNetworks();
                    for (Network network : networkList) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            isNetworkOk = true;
                            break;
                        }
                    }
                }
            } else {
                // Below API 21 only the active network is consulted, and it counts when
                // isAvailable is true.
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    isNetworkOk = networkInfo.isAvailable();
                }
            }
        }
        return isNetworkOk;
    }

    /**
     * WIFI接続しているか.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        boolean isWifiOk = false;

        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (cm != null) {
                    Network[] networkList = cm.getAllNetworks();
                    for (Network network : networkList) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            isWifiOk = true;
                            break;
                        }
                    }
                }
            } else {
                // Below API 21 the Wi-Fi entry is looked up by type; isAvailable says connectivity
                // on it is possible, not that it is the active connection.
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (networkInfo != null) {
                    isWifiOk = networkInfo.isAvailable();
                }
            }
        }
        return isWifiOk;
    }

    /**
     * モバイル回線に接続しているか.
     */
    @SuppressWarnings("deprecation")
    public static boolean isMobileConnected(Context context) {
        boolean isMobileOk = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (cm != null) {
                    Network[] networkList = cm.getAllNetworks();
                    for (Network network : networkList) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        // Any cellular network qualifies even while Wi-Fi is also up, so this and
                        // isWifiConnected can both be true.
                        if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            isMobileOk = true;
                            break;
                        }
                    }
                }
            } else {
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (networkInfo != null) {
                    isMobileOk = networkInfo.isAvailable();
                }
            }
        }
        return isMobileOk;
    }

    /**
     * 機内モードか.
     * @param context
     * @return
     */
    public static boolean getAirplaneMode(Context context) {
        // Reads airplane_mode_on through Settings.System; a missing value defaults to 0, and only
        // exactly 1 counts as on.
        int isEnabled = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0);

        return (isEnabled == 1);
    }

    /**
     * 開発環境でサーバに接続するのにProxyが必要か.
     * @return
     */
    public static boolean isNeedProxy() {
        // Only debug builds can need a proxy. A host that contains "ca.cyleza.co.jp" never does;
        // otherwise any non-null entry of DOMAIN_LIST found in HOST_S does.
        if (Const.DEBUG) {
            for (String domain : Const.DOMAIN_LIST) {
                if (domain != null
                        && !Const.HOST_S.contains("ca.cyleza.co.jp")
                        && Const.HOST_S.contains(domain)) {
                    return true;
                }
            }
        }
        return false;
    }
}
