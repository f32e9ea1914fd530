// Stand-in for the Repro SDK, which no registry serves: a control-group panel of an in-app
// message, made by Panel.create.
package io.repro.android.message.model;

import org.json.JSONObject;

public class ControlGroupPanel extends Panel {
    public ControlGroupPanel(JSONObject json, boolean enabled) {
        super(json, enabled);
    }
}
