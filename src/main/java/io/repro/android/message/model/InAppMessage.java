/*
 * Parses an in-app message from its JSON, keeping the id, variant group, kind, trigger, panel list
 * and metadata, and answers questions about its panels. The constructor builds one Panel per
 * "panels" entry through Panel.create, passing the parsed kind so each entry becomes the matching
 * panel subclass. Panel load states are set elsewhere; hasLoadedPanel and allPanelsFailed only
 * read them. The event and metadata fields are transient, so Java serialization drops them, and
 * the event exists only after setEvent is called.
 */
package io.repro.android.message.model;

import io.repro.android.ReproLogger;
import io.repro.android.message.event.Event;
import io.repro.android.message.event.Trigger;
import io.repro.android.message.event.TriggerParser;
import io.repro.android.message.model.html.HtmlPanelContent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class InAppMessage implements Serializable {
    /**
     * Constant names are matched against the upper-cased "kind" string, so "dialog_image_only"
     * maps to DIALOG_IMAGE_ONLY; any other value makes valueOf throw IllegalArgumentException out
     * of the constructor.
     */
    public enum Kind {
        BANNER,
        OVERLAY,
        DIALOG,
        DIALOG_IMAGE_ONLY,
        CONTROL_GROUP,
        HTML
    }

    private final String id;
    private final String variantGroupId;
    private final Kind kind;
    private final String updatedAt;
    private final Trigger trigger;
    private final List<Panel> panels = new ArrayList<>();
    /**
     * Not read from the JSON; stays null until setEvent is called.
     */
    private transient Event event;
    private final transient JSONObject metadata;

    /**
     * "id", "variant_group_id", "kind" and "trigger" are required and throw JSONException when
     * absent, while "updated_at", "panels" and "metadata" are optional. The silverEgg flag is
     * handed to every panel as its enabled flag.
     */
    public InAppMessage(JSONObject json, boolean silverEgg) throws JSONException {
        id = json.getString("id");
        variantGroupId = json.getString("variant_group_id");
        // Locale.US keeps the upper-casing independent of the device locale.
        kind = InAppMessage.Kind.valueOf(json.getString("kind").toUpperCase(Locale.US));
        updatedAt = json.optString("updated_at");
        trigger = TriggerParser.parse(id, json.getJSONObject("trigger"));
        // A missing or non-array "panels" value leaves the list empty, which hasNoPanels then
        // reports.
        JSONArray panelsJson = json.optJSONArray("panels");

        if (panelsJson != null) {
            for (int i = 0; i < panelsJson.length(); i++) {
                panels.add(Panel.create(panelsJson.getJSONObject(i), kind, silverEgg, id));
            }
        }
        metadata = json.optJSONObject("metadata");
    }

    public String getId() {
        return id;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getVariantGroupId() {
        return variantGroupId;
    }

    public Kind getKind() {
        return kind;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public List<Panel> getPanels() {
        return panels;
    }

    public Event getEvent() {
        return event;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Expects millisecond precision with a literal Z. The text is read in UTC.
     * Returns null on any mismatch, including a missing "updated_at",
     * which optString turns into "".
     */
    public Date getUpdatedDate() {
        // Created on each call, so concurrent callers never share a SimpleDateFormat instance,
        // which that class does not support.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return format.parse(this.updatedAt);
        } catch (ParseException e) {
            // ubnormal format
            return null;
        }
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    /**
     * Returns true as soon as one panel has a non-empty image URL; an empty panel list gives
     * false.
     */
    public boolean hasImage() {
        for (Panel panel : panels) {
            if (panel.getImageUrl() != null && panel.getImageUrl().length() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLoadedPanel() {
        for (Panel panel : getPanels()) {
            if (panel.getLoadState() == Panel.LoadState.LOADED_OK) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty panel list gives true, because the loop finds no panel in another state; a single
     * NOT_LOADED panel makes the result false.
     */
    public boolean allPanelsFailed() {
        for (Panel panel : getPanels()) {
            if (panel.getLoadState() != Panel.LoadState.LOADED_FAILED) {
                return false;
            }
        }
        return true;
    }

    /**
     * panelsが存在しないか判断します
     * コントロールグループなどでは拾う可能性がある
     */
    public boolean hasNoPanels() {
        return getPanels() == null || getPanels().isEmpty();
    }

    public boolean isHtml() {
        return InAppMessage.Kind.HTML == getKind();
    }

    /**
     * Returns the web page URL of HTML message.
     *
     * @return the URL of this HTML message to be displayed by WebView
     */
    public String getHtmlUrl() {
        // Only the first panel is considered: the kind must be HTML and that panel must implement
        // HtmlPanelContent, otherwise the reason is logged and null is returned.
        String errorMessage = null;
        if (hasNoPanels()) {
            // コントロールグループの場合はパネルが取得できない
            errorMessage = "InAppMessage: this in app message has no panels.";
        } else if (!isHtml() || !(getPanels().get(0) instanceof HtmlPanelContent)) {
            errorMessage = "InAppMessage: this in app message is not HTML Message.";
        } else {
            return ((HtmlPanelContent) getPanels().get(0)).buildUrl();
        }
        ReproLogger.log(errorMessage);
        return null;
    }
}
