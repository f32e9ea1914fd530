// Stand-in for the Repro SDK, which no registry serves: an overlay panel of an in-app message,
// made by Panel.create.
package io.repro.android.message.model;

import org.json.JSONObject;

public class OverlayPanel extends Panel {
    public OverlayPanel(JSONObject json, boolean enabled) {
        super(json, enabled);
    }
}
