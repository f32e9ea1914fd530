// Stand-in for the Repro SDK, which no registry serves: reads the "trigger" object of an in-app
// message.
package io.repro.android.message.event;

import org.json.JSONObject;

public final class TriggerParser {
    private TriggerParser() {
    }

    public static Trigger parse(String messageId, JSONObject json) {
        return new Trigger(messageId, json.toString());
    }
}
