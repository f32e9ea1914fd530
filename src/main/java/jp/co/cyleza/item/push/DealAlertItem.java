/*
 * Wraps a push message of type "deal" by adding its param to the end of Const.HOST_S, then hands
 * that address to a web view item with showTab set.
 */
package jp.co.cyleza.item.push;

import jp.co.cyleza.gcmservice.GCMItem;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.Const;

public class DealAlertItem extends PushItem {

    private String url;

    public DealAlertItem(GCMItem item) {
        super("deal", item);

        url = Const.HOST_S + item.getParam();
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public WebViewSerializableItem getWebViewItem() {
        return new WebViewSerializableItem(getUrl());
    }
}
