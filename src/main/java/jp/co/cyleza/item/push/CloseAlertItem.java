/*
 * Wraps a push message of type "ca_f" and splits its param at underscores into an id and a date,
 * giving each back as a non-null string.
 */
package jp.co.cyleza.item.push;

import jp.co.cyleza.gcmservice.GCMItem;

public class CloseAlertItem extends PushItem {

    private String kouenId;
    private String kouenDate;

    public CloseAlertItem(GCMItem item) {
        super("ca_f", item);

        // With fewer than two parts both fields stay null, so the getters return empty strings;
        // any parts after the second are ignored.
        String[] list = item.getParam().split("_");
        if(list.length >= 2) {
            kouenId = list[0];
            kouenDate = list[1];
        }
    }

    public String getKouenId() {
        return kouenId == null ? "" : kouenId;
    }

    public String getKouenName() {
        return getItem() == null ? "" : getItem().getArg3();
    }

    public String getKouenDate() {
        return kouenDate == null ? "" : kouenDate;
    }

    /**
     * Only an 8-character date is reshaped, so 12345678 becomes 1234-56-78; any other length,
     * empty included, gives an empty string.
     */
    public String getKouenDateFormatted() {
        String formattedDate = getKouenDate();
        if(formattedDate.length() == 8)
            formattedDate = kouenDate.substring(0, 4) + "-"
                    + kouenDate.substring(4, 6) + "-" + kouenDate.substring(6, 8);
        else formattedDate = "";

        return formattedDate;
    }
}
