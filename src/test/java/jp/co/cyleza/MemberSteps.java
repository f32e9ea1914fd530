package jp.co.cyleza;

import static jp.co.cyleza.AppStart.find;
import static jp.co.cyleza.AppStart.step;
import static jp.co.cyleza.AppStart.tap;
import static jp.co.cyleza.AppStart.texts;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyleza.util.Const;

/**
 * Steps the account, sell and My page tests share: a new user's first start, the member's login on
 * the login screen, and what the stand-in answers or serves, asked the way the app asks it.
 */
public final class MemberSteps {

    /** The stand-in's member (data.json), linked to twitter outside_uid 777001. */
    public static final String MAIL = "member@example.com", PASS = "pass1234", NAME = "見本 花子";

    private MemberSteps() {
    }

    /** A new user's first start as AppStart runs it: terms, guide pages, Home. */
    public static void startNewUser() {
        new AppStart().start();
    }

    /** On the login screen: the member's mail and password, the login button, then the answer to the migration offer if it comes. */
    public static void logIn(String migrationAnswer) {
        step("type:#multiuse_login_username=" + MAIL);
        step("type:#multiuse_login_password=" + PASS);
        tap("#multiuse_login_loginbutton");
        if (texts().contains("引き継ぎますか")) tap(migrationAnswer);
        if (texts().startsWith("完了しました")) tap("OK");
    }

    /** Whether a view showing this text is on screen. */
    public static boolean shows(String text) {
        try {
            find(text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** POSTs the params as one JSON object to the stand-in's API (path under /api), as the app does, and returns its answer. */
    public static JsonObject api(String path, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Const.API_BASE_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The title of the page the stand-in serves at url ("" when it serves none). */
    public static String pageTitle(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) return "";
            try (InputStream in = c.getInputStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The member's deal push setting as the stand-in keeps it (a login of its own, then a read). */
    public static String dealPushAtServer() {
        JsonObject login = api("/auths/login", "mail", MAIL, "pass", PASS);
        String uid = login.get("user_id").getAsString(), token = login.get("login_token").getAsString();
        String dealPush = api("/users/pushsetting", "uid", uid, "token", token, "usertype_id", "1", "check_only", "1").get("deal_push").getAsString();
        api("/auths/logout", "uid", uid, "token", token);
        return dealPush;
    }
}
