package jp.co.cyleza.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.co.cyleza.R;
import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.AdvertisingImage;
import jp.co.cyleza.bean.AdvertisingInfo;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.listener.OnFlickListener;

/**
 * Static helpers shared across the app: version compare, query strings, text, intents, banners.
 */
public class CommonUtils {

    private static final String SMALL_KANA = "ァィゥェォッャュョヮヵヶ";
    private static final String LARGE_KANA = "アイウエオツヤユヨワカケ";

    private CommonUtils() {
    }

    /**
     * Compares dotted version strings part by part as numbers ("3.10.0" is newer than "3.9.1"; a
     * missing or empty part counts as 0).
     *
     * @return true when newVersion is newer than oldVersion
     */
    public static boolean compareVersion(String oldVersion, String newVersion) {
        String[] olds = oldVersion == null ? new String[0] : oldVersion.split("\\.");
        String[] news = newVersion == null ? new String[0] : newVersion.split("\\.");
        for (int i = 0; i < Math.max(olds.length, news.length); i++) {
            int o = i < olds.length ? parseInt(olds[i].replaceAll("\\D.*", ""), 0) : 0;
            int n = i < news.length ? parseInt(news[i].replaceAll("\\D.*", ""), 0) : 0;
            if (o != n) {
                return n > o;
            }
        }
        return false;
    }

    /**
     * @return the number in value, or defaultValue when it is null or not a number
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * ["1", "2", "3"] -> "1,2,3" (null -> "")
     */
    public static String parseToCommaString(String[] values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    /**
     * Splits a query ("a=1&b=2") into its pairs, in order; a pair without "=" gets "". Values are
     * taken as given (Uri.getQuery() has already decoded them). A null or empty query gives an
     * empty map.
     */
    public static Map<String, String> getQueryMap(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        for (String param : query.split("&")) {
            int i = param.indexOf('=');
            if (i < 0) {
                if (!param.isEmpty()) map.put(param, "");
            } else {
                map.put(param.substring(0, i), param.substring(i + 1));
            }
        }
        return map;
    }

    /**
     * Trims white space at both ends, the full-width space (U+3000) included.
     */
    public static String superTrim(String text) {
        return text == null ? null : text.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
    }

    /**
     * Index letter of a reading: its first character as katakana, without voicing marks and in
     * the large form (e.g. "がっこう" -> 'カ', "ぁ" -> 'ア'); other letters upper case.
     */
    public static char genearateTopKatakanaIndex(String readText) {
        char c = Normalizer.normalize(readText.substring(0, 1), Normalizer.Form.NFKD).charAt(0);
        if (c >= 'ぁ' && c <= 'ゖ') {
            c += 'ァ' - 'ぁ';
        }
        int small = SMALL_KANA.indexOf(c);
        return small >= 0 ? LARGE_KANA.charAt(small) : Character.toUpperCase(c);
    }

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String toHashMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * One worker thread with an unbounded queue. The thread ends after a minute without work, so
     * an executor that is never shut down does not keep it.
     */
    public static ThreadPoolExecutor createSingleThreadExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Shows text with its first occurrence of linkText made clickable by span.
     */
    public static void clickableLinkText(TextView textView, String text, String linkText, ClickableSpan span) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(linkText);
        if (start >= 0) {
            spannable.setSpan(span, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Horizontal flick detector: a fling of at least minDistance px sideways, faster than
     * minVelocity px/s and drifting at most maxOffPath px vertically, calls the listener.
     */
    public static GestureDetector.OnGestureListener swipeGesture(final OnFlickListener listener,
            final int minDistance, final int minVelocity, final int maxOffPath) {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || listener == null
                        || Math.abs(e1.getY() - e2.getY()) > maxOffPath) {
                    return false;
                }
                float distance = e2.getX() - e1.getX();
                if (Math.abs(distance) < minDistance || Math.abs(velocityX) <= minVelocity) {
                    return false;
                }
                if (distance > 0) {
                    listener.leftToRightFlick();
                } else {
                    listener.rightToLeftFlick();
                }
                return true;
            }
        };
    }

    /**
     * Opens url (http(s), tel:, market: ...) in the app the system picks.
     */
    public static void startExternalActivity(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the mail app for a mailto: url.
     */
    public static void startMailActivity(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }

    /**
     * Opens this app's page in the store app.
     */
    public static void startStoreApp(Context context) {
        startExternalActivity(context, context.getString(R.string.play_store_scheme, context.getPackageName()));
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.error_msg_activity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the file at url (http or https) to the pictures folder with the DownloadManager, which
     * shows the progress and the finished file in a notification.
     */
    public static void doDownload(String url, Context context) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, URLUtil.guessFileName(url, null, null));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Shows the banner the init data has for locateTxt: the active advertising_info_array entry
     * with that locate_txt, and the advertising_image_array entry whose name_txt names it (by its
     * name_txt or locate_txt). A tap opens the image's link outside the app. Without such an
     * image the frame is hidden.
     */
    public static void setBannerAd(final Context context, FrameLayout adLayout, ImageView adImage, String locateTxt) {
        if (adLayout == null || adImage == null) {
            return;
        }
        AdvertisingImage image = findBannerImage(locateTxt);
        if (image == null || TextUtils.isEmpty(image.getImage_url_txt())) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        ThisApplication.getInstance().imageLoadApp.displayImage(image.getImage_url_txt(), adImage);
        final String link = image.getLink_url_txt();
        adImage.setOnClickListener(TextUtils.isEmpty(link) ? null : view -> startExternalActivity(context, link));
    }

    private static AdvertisingImage findBannerImage(String locateTxt) {
        InitJSONObject init = StaticObject.getJObject();
        if (TextUtils.isEmpty(locateTxt) || init == null
                || init.getAdvertising_info_array() == null || init.getAdvertising_image_array() == null) {
            return null;
        }
        for (AdvertisingInfo info : init.getAdvertising_info_array()) {
            if (!TextUtils.equals(info.getLocate_txt(), locateTxt) || !TextUtils.equals(info.getActive(), "1")) {
                continue;
            }
            for (AdvertisingImage image : init.getAdvertising_image_array()) {
                if (!TextUtils.isEmpty(image.getName_txt()) && (TextUtils.equals(image.getName_txt(), info.getName_txt())
                        || TextUtils.equals(image.getName_txt(), info.getLocate_txt()))) {
                    return image;
                }
            }
        }
        return null;
    }
}
