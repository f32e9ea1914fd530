/*
 * Wraps a push message of type "pa_f" and gives back the message id as a ticket id, or empty when
 * no message is held.
 */
package jp.co.cyleza.item.push;

import jp.co.cyleza.gcmservice.GCMItem;

public class NewAlertItem extends PushItem {

    public NewAlertItem(GCMItem item) {
        super("pa_f", item);
    }

    public String getTicketId() {
        return getItem() == null ? "" : getItem().getId();
    }
}
