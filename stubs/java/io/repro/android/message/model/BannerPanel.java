// Stand-in for the Repro SDK, which no registry serves: a banner panel of an in-app message, made
// by Panel.create.
package io.repro.android.message.model;

import org.json.JSONObject;

public class BannerPanel extends Panel {
    public BannerPanel(JSONObject json, boolean enabled) {
        super(json, enabled);
    }
}
