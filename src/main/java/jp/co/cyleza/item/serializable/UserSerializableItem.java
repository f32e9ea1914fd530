/*
 * Serializable pair of a user name and a mail string, both public fields.
 */
package jp.co.cyleza.item.serializable;

public class UserSerializableItem extends BaseSerializableItem {

    public String name;
    public String mail;

    public UserSerializableItem(String name, String mail) {
        this.name = name;
        this.mail = mail;
    }
}
