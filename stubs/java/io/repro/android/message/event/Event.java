// Stand-in for the Repro SDK, which no registry serves: a tracked event, a name with optional
// properties.
package io.repro.android.message.event;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private final String name;
    private final JSONObject properties;

    public Event(String name, JSONObject properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    /**
     * {"name": name, "properties": {...}}; "properties" is left out when there are none.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("name", name).putOpt("properties", properties);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
