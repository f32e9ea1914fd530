/*
 * Base for push wrappers, pairing a type string fixed by each subclass constructor with its
 * GCMItem; both fields are final.
 */
package jp.co.cyleza.item.push;

import jp.co.cyleza.gcmservice.GCMItem;

public class PushItem {

    private final GCMItem item;
    private final String type;

    public PushItem(String type, GCMItem item) {
        this.item = item;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public GCMItem getItem() {
        return item;
    }
}
