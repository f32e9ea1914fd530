/*
 * Pairs section header names with the prefecture entries under them and reports the current
 * selection either as a list of ids or as one display string. Both methods read isSelected at call
 * time and treat a null item list as no selection.
 */
package jp.co.cyleza.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *
 * 都道府県セクション項目
 *
 * </pre>
 */

public class PrefSectionItem implements Serializable {

    public List<String> sectionNames;
    public List<PrefItem> items;

    public PrefSectionItem(List<String> sectionNames, List<PrefItem> items) {
        this.sectionNames = sectionNames;
        this.items = items;
    }

    /**
     * Ids come back in list order, and the result is never null.
     */
    public List<String> toCheckedIdArray() {
        List<String> checkedPrefArray = new ArrayList<>();
        if (items != null) {
            for (PrefItem item : items) {
                if (item.isSelected) {
                    checkedPrefArray.add(item.id);
                }
            }
        }
        return checkedPrefArray;
    }

    /**
     * Selected names are joined with the ideographic comma, so selected A then B gives A、B. A
     * selected entry with id 0 replaces everything gathered so far with its own name and ends the
     * loop: A, then id-0 entry Z, then B gives Z.
     */
    public String toCheckedPrefString() {
        String prefString = "";
        if (items == null) {
            return prefString;
        }

        for (PrefItem pref : items) {
            if (!pref.isSelected) {
                continue;
            }

            if (prefString.length() == 0) {
                prefString = pref.name;
            } else {
                prefString = prefString + "、" + pref.name;
            }

            if (pref.id.equals("0")) {
                prefString = pref.name;
                break;
            }
        }

        return prefString;
    }
}
