/*
 * Adds spec id and item number from JSON to the base panel and builds the URL that an HTML message
 * loads, from the configured HTML base URL, the token, the message id and service-specific
 * parameters.
 */
package io.repro.android.message.model.html;

import android.net.Uri;

import io.repro.android.ReproConfig;
import io.repro.android.Repro;
import io.repro.android.message.model.Panel;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class HtmlPanel extends Panel implements HtmlPanelContent {
    private final String specId;
    private final String itemNum;
    private final String encodedId;

    public HtmlPanel(JSONObject json, boolean enabled, String encodedId) {
        super(json, enabled);
        this.encodedId = encodedId;
        specId = json.optString("spec_id");
        // A missing item_num (default -1), zero or a negative value leaves itemNum null.
        int num = json.optInt("item_num", -1);
        itemNum = num > 0 ? String.valueOf(num) : null;
    }

    public String getSpecId() {
        return specId;
    }

    public String getItemNum() {
        return itemNum;
    }

    @Override
    public String buildUrl() {
        Uri uri = Uri.parse(ReproConfig.urls.getHtmlUrl());
        Uri.Builder builder = uri.buildUpon()
                .appendQueryParameter("token", ReproConfig.getToken())
                .appendQueryParameter("encoded_id", encodedId);
        // silver_egg_v2 wins over loyn, so at most one service_name is added; only loyn also sends
        // the device ID as idfv.
        if (isSilverEgg()) {
            builder.appendQueryParameter("service_name", "silver_egg_v2");
        } else if (isLoyn()) {
            builder.appendQueryParameter("service_name", "loyn")
                    .appendQueryParameter("idfv", Repro.getDeviceID());
        }
        return builder.build().toString();
    }
}
