/*
 * Holds the text, image URL, call-to-action and button-id fields shared by all in-app message
 * panels, read with optString so absent keys become empty strings rather than errors. Panel.create
 * picks the subclass from the message kind, and subclasses override the size, padding and margin
 * getters, which all return 0 here. The load state is the only mutable field; its getter and
 * setter are synchronized so a state written on one thread is seen by readers on another.
 * insertSuffix derives the large and original image URL variants from the base image URL.
 */
package io.repro.android.message.model;

import io.repro.android.DebugLog;
import io.repro.android.ReproHelper;
import io.repro.android.ReproLogger;
import io.repro.android.message.model.html.HtmlPanel;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class Panel implements Serializable {
    public enum LoadState {
        NOT_LOADED,
        LOADED_OK,
        LOADED_FAILED
    }

    /**
     * Captures the last extension: a dot followed by characters that are neither dots nor slashes
     * up to the end, so "a/b.c/img.png" matches ".png" while "a/b.c/img" has no match.
     */
    private static final Pattern EXTENSION_PATTERN = Pattern.compile("(\\.[^./]+$)");

    private final String header;
    private final String body;
    private final String imageUrl;
    private final String ctaPrimary;
    private final String ctaPrimaryUrl;
    private final String ctaPrimaryEvent;
    private final String ctaPrimaryButtonId;
    private final String ctaSecondary;
    private final String ctaSecondaryUrl;
    private final String ctaSecondaryEvent;
    private final String ctaSecondaryButtonId;
    private final String closeButtonId;
    private final String serviceName;

    /**
     * Carries the silverEgg flag that InAppMessage passes through create; subclasses read it
     * directly.
     */
    protected final boolean enabled;
    private LoadState loadState = LoadState.NOT_LOADED;

    /**
     * Every key is optional; optString returns an empty string for an absent key, with or without
     * the explicit "" default.
     */
    protected Panel(JSONObject json, boolean enabled) {
        header = json.optString("header");
        body = json.optString("body");
        imageUrl = json.optString("image_url");
        ctaPrimary = json.optString("cta_primary");
        ctaPrimaryUrl = json.optString("cta_primary_url");
        ctaPrimaryEvent = json.optString("cta_primary_event");
        ctaPrimaryButtonId = json.optString("cta_primary_button_id", "");
        ctaSecondary = json.optString("cta_secondary");
        ctaSecondaryUrl = json.optString("cta_secondary_url");
        ctaSecondaryEvent = json.optString("cta_secondary_event");
        ctaSecondaryButtonId = json.optString("cta_secondary_button_id", "");
        closeButtonId = json.optString("close_button_id", "");
        serviceName = json.optString("service_name", "");
        this.enabled = enabled;
    }

    // ユーティリティ

    /**
     * Returns Color integer from JSONObject.
     *
     * @param json         Top level JsonObject
     * @param key          target JSON key
     * @param defaultColor color returned when the value cannot be parsed
     * @return Color code
     */
    static int parseColor(JSONObject json, String key, int defaultColor) {
        // The -1 start value is returned only after a successful parse has overwritten it; every
        // failure path returns defaultColor instead.
        int color = -1;
        boolean isParseSuccess = true;

        try {
            // getString throws JSONException for a missing key, so a missing key falls back to
            // defaultColor just like a malformed value.
            String colorString = json.getString(key);

            if (colorString == null) {
                throw new JSONException("The color specifying string is null.");
            }
            // A NumberFormatException from this parse is caught below and also leads to
            // defaultColor.
            color = ReproHelper.parseColor(colorString);

        } catch (JSONException e) {
            DebugLog.log("Use default color for because color format of '" + key + "' key was something wrong." + e.getMessage());
            isParseSuccess = false;
        } catch (NumberFormatException e) {
            // The given string could not be colored.
            ReproLogger.log("Use default color for because color format of '" + key + "' key was something wrong. " + e.getMessage());
            isParseSuccess = false;
        }

        return isParseSuccess ? color : defaultColor;
    }

    // ファクトリー・メソッド

    static Panel create(JSONObject json, InAppMessage.Kind kind, boolean enabled, String id) {
        // Each kind maps to one subclass; only HTML also receives the message id, which HtmlPanel
        // keeps for building its URL. The default branch is reached only by a Kind constant with
        // no case here.
        switch (kind) {
            case BANNER:
                return new BannerPanel(json, enabled);
            case OVERLAY:
                return new OverlayPanel(json, enabled);
            case DIALOG:
                return new DialogPanel(json, enabled);
            case DIALOG_IMAGE_ONLY:
                return new DialogImageOnlyPanel(json, enabled);
            case CONTROL_GROUP:
                return new ControlGroupPanel(json, enabled);
            case HTML:
                return new HtmlPanel(json, enabled, id);
            default:
                throw new IllegalArgumentException("message: kind value should be in banner, overlay, dialog, dialog_image_only");
        }
    }

    /**
     * Places the suffix before the extension: "img.png" with "-large" becomes "img-large.png",
     * since "$1" re-inserts the captured ".png". A name with no extension, including an empty
     * image URL, is returned unchanged.
     */
    private static String insertSuffix(String fileName, String suffix) {
        Matcher matcher = EXTENSION_PATTERN.matcher(fileName);

        if (matcher.find()) {
            return matcher.replaceFirst(suffix + "$1");
        } else {
            return fileName;
        }
    }

    // 型判定

    protected boolean isLoyn() {
        return "loyn".equals(serviceName);
    }

    public boolean hasImageUrl() {
        return getImageUrl() != null && getImageUrl().length() != 0;
    }

    public int getHeight() {
        return 0;
    }

    public synchronized void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public int getWidth() {
        return 0;
    }

    /**
     * The base class returns a one-element array, even when the image URL is empty.
     */
    public String[] getImageUrls() {
        return new String[]{getImageUrl()};
    }

    public int getPaddingTop() {
        return 0;
    }

    public int getPaddingBottom() {
        return 0;
    }

    public int getPaddingLeft() {
        return 0;
    }

    public int getPaddingRight() {
        return 0;
    }

    public int getMarginTop() {
        return 0;
    }

    public int getMaxWidth() {
        return 0;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Derived through insertSuffix, so an image URL without an extension comes back without the
     * "-large" part.
     */
    String getLargeImageUrl() {
        return insertSuffix(getImageUrl(), "-large");
    }

    String getOriginalImageUrl() {
        return insertSuffix(getImageUrl(), "-original");
    }

    public synchronized LoadState getLoadState() {
        return loadState;
    }

    public String getCtaPrimary() {
        return ctaPrimary;
    }

    public String getCtaPrimaryUrl() {
        return ctaPrimaryUrl;
    }

    public String getCtaPrimaryEvent() {
        return ctaPrimaryEvent;
    }

    public String getCtaPrimaryButtonId() {
        return ctaPrimaryButtonId;
    }

    public String getCtaSecondary() {
        return ctaSecondary;
    }

    public String getCtaSecondaryUrl() {
        return ctaSecondaryUrl;
    }

    public String getCtaSecondaryEvent() {
        return ctaSecondaryEvent;
    }

    public String getCtaSecondaryButtonId() {
        return ctaSecondaryButtonId;
    }

    public String getCloseButtonId() {
        return closeButtonId;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * HtmlPanel checks this before isLoyn to decide which service parameters its URL carries.
     */
    public boolean isSilverEgg() {
        return "silver_egg_v2".equals(serviceName);
    }
}
