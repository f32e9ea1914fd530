/*
 * Serializable prefecture entry with id, name, section and a selection flag. The four-argument
 * constructor delegates to the three-argument one, which sets the flag false, and then overrides
 * it.
 */
package jp.co.cyleza.item;

import java.io.Serializable;

/**
 * <pre>
 *
 * 都道府県リスト項目
 *
 * （beanより拡張）
 *
 * </pre>
 */

public class PrefItem implements Serializable {

    public String id;
    public String name;
    public boolean isSelected;
    public int section;

    public PrefItem(String id, String name, int section) {
        this.isSelected = false;
        this.name = name;
        this.id = id;
        this.section = section;
    }

    public PrefItem(String id, String name, int section, boolean selected) {
        this(id, name, section);
        this.isSelected = selected;
    }
}
