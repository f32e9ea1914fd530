// Stand-in for the Repro SDK, which no registry serves: an image-only dialog panel of an in-app
// message, made by Panel.create.
package io.repro.android.message.model;

import org.json.JSONObject;

public class DialogImageOnlyPanel extends Panel {
    public DialogImageOnlyPanel(JSONObject json, boolean enabled) {
        super(json, enabled);
    }
}
