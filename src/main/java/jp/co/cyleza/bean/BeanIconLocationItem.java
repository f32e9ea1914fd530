/*
 * Describes where one status icon sits: a sort number, a location string and a status ID, all
 * fixed at construction.
 */
package jp.co.cyleza.bean;

/**
 * アイコン表示位置のBeanクラス
 */
public class BeanIconLocationItem {

    /**
     * 並び順
     */
    private String sort_no;

    /**
     * 表示位置("left" / "bottom")
     */
    private String location;
    /**
     * ステータスID
     */
    private String status_id;

    public BeanIconLocationItem(String sort_no, String location, String status_id) {
        this.sort_no = sort_no;
        this.location = location;
        this.status_id = status_id;
    }


    public String getStatus_id() {
        return status_id;
    }

    public String getLocation() {
        return location;
    }


    public String getSort_no() {
        return sort_no;
    }

    /**
     * Both location checks compare exactly and case-sensitively, so "Left" or null gives false
     * from each, and any other value matches neither location.
     */
    public boolean isLocationLeft() {
        return this.location != null && this.location.equals("left");
    }

    public boolean isLocationBottom() {
        return this.location != null && this.location.equals("bottom");
    }
}
