// Stand-in for the Repro SDK, which no registry serves: the trigger of an in-app message, kept as
// the message id and the trigger's JSON text (text, so that InAppMessage stays serializable).
package io.repro.android.message.event;

import java.io.Serializable;

public class Trigger implements Serializable {
    private final String messageId;
    private final String json;

    Trigger(String messageId, String json) {
        this.messageId = messageId;
        this.json = json;
    }
}
