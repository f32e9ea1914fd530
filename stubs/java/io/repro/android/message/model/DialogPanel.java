// Stand-in for the Repro SDK, which no registry serves: a dialog panel of an in-app message, made
// by Panel.create.
package io.repro.android.message.model;

import org.json.JSONObject;

public class DialogPanel extends Panel {
    public DialogPanel(JSONObject json, boolean enabled) {
        super(json, enabled);
    }
}
