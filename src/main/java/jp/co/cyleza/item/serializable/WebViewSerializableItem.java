/*
 * Serializable request carrying a URL plus the showTab and ssoStart flags; each longer constructor
 * sets one more of them.
 */
package jp.co.cyleza.item.serializable;

public class WebViewSerializableItem extends BaseSerializableItem {

    public String url;
    public boolean showTab;
    public boolean ssoStart;

    /**
     * Only this form turns showTab on; ssoStart keeps Java's false default unless the
     * three-argument constructor sets it.
     */
    public WebViewSerializableItem(String url) {
        this.url = url;
        showTab = true;
    }

    public WebViewSerializableItem(String url, boolean showTab) {
        this.url = url;
        this.showTab = showTab;
    }

    public WebViewSerializableItem(String url, boolean showTab, boolean ssoStart) {
        this.url = url;
        this.showTab = showTab;
        this.ssoStart = ssoStart;
    }
}
