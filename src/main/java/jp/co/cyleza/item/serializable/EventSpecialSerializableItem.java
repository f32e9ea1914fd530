/*
 * Holds a menu, a title and a narrow value, all as public strings.
 */
package jp.co.cyleza.item.serializable;

public class EventSpecialSerializableItem extends BaseSerializableItem {

    public String menu;
    public String title;
    public String narrow;

    /**
     * This form leaves narrow null, so readers of narrow must allow for null.
     */
    public EventSpecialSerializableItem(String menu, String title) {
        this.menu = menu;
        this.title = title;
    }

    public EventSpecialSerializableItem(String menu, String title, String narrow) {
        this.menu = menu;
        this.title = title;
        this.narrow = narrow;
    }
}
