/*
 * Wraps a push message of type "sa_f" whose param holds an id and a name joined by an underscore;
 * the getters return empty strings when the param has fewer than two parts.
 */
package jp.co.cyleza.item.push;

import jp.co.cyleza.gcmservice.GCMItem;

public class StartAlertItem extends PushItem {

    private String kouenId;
    private String kouenName;

    public StartAlertItem(GCMItem item) {
        super("sa_f", item);

        // A name that itself holds an underscore keeps only the text before it.
        String[] list = item.getParam().split("_");
        if(list.length >= 2) {
            kouenId = list[0];
            kouenName = list[1];
        }
    }

    public String getKouenId() {
        return kouenId == null ? "" : kouenId;
    }

    public String getKouenName() {
        return kouenName == null ? "" : kouenName;
    }
}
