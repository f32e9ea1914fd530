/*
 * Holds the settings of one new alert, mostly as strings. It is serialized into a Bundle under
 * "EDIT_DATA" and passed between the setting screens, so each screen can edit one part and hand it
 * back. Most values pair an id with display text, and one setter sets both. The event date is kept
 * three ways: as numbers, as a padded yyyymmdd string and as display text, and setKouenDate sets
 * all three. A non-empty alertId marks an existing alert being edited rather than a new one.
 */
package jp.co.cyleza.fragments.mypage;

import java.io.Serializable;
import java.text.NumberFormat;

import jp.co.cyleza.bean.BeanNewAlertsDetailItem;
import jp.co.cyleza.util.PrefUtils;

public class NewAlertSettingEditData implements Serializable {

    // ここの情報をインスタンス化し、他のページに渡して設定を動的に変更
    private String kouenId = "";
    private String kouenName = "";
    private String tagId = "";
    private String tagName = "";
    private String categoryId = "";
    private String categoryName = "";
    private String kouenPrefId = "";
    private String kouenPrefName = "";
    private String kouenDate = "";
    private String kouenDateText = "";
    /**
     * Prices start at the picker's defaults, 7000 and 15000, stored as decimal strings.
     */
    private String priceMin = Integer.toString(NewAlertPriceRangeFragment.DEFAULT_MIN_PRICE);
    private String priceMax = Integer.toString(NewAlertPriceRangeFragment.DEFAULT_MAX_PRICE);
    private String ownerId = "";
    private String ownerText = "";
    private String unitId = "";
    private String unitText = "";
    private String expressId = "";
    private String expressText = "";
    private String anonyId = "";
    private String anonyText = "";
    /**
     * Numeric date parts, where 0 means no date, both before any date is set and after
     * clearKouenDate.
     */
    private int kouenDateYear;
    private int kouenDateMonth;
    private int kouenDateDay;
    private String alertId= "";


    public NewAlertSettingEditData() {
    }

    /**
     * Copies a registered alert's values for editing. Owner, unit, express and anony get empty
     * display text. Tag, category and alertId keep their defaults, so isEdit stays false until
     * setAlertId is called.
     */
    public NewAlertSettingEditData(BeanNewAlertsDetailItem bean) {
        setKouen(bean.getKouen_id(), bean.getKouen_txt());
        // The prefecture name is looked up from the id through PrefUtils rather than read from the
        // bean.
        setKouenPref(bean.getPref_id(), PrefUtils.getPref(bean.getPref_id()));

        setPriceMin(bean.getPrice_i_min());
        setPriceMax(bean.getPrice_i_max());
        setOwner(bean.getOwner(), "");
        setUnit(bean.getUnit(), "");
        setExpress(bean.getExpress(), "");
        setAnony(bean.getAnony(), "");
        setKouenDate(bean.getStart_t());

    }

    public String getKouenId() {
        return kouenId;
    }

    public void setKouen(String id, String name) {
        kouenId = id;
        kouenName = name;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String id) {
        tagId = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String name) {
        tagName = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String id) {
        categoryId = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String name) {
        categoryName = name;
    }

    public String getKouenName() {
        return kouenName;
    }

    public String getKouenPrefId() {
        return kouenPrefId;
    }

    /**
     * The prefecture list fragment calls this with two empty strings to clear the prefecture.
     */
    public void setKouenPref(String id, String name) {
        kouenPrefId = id;
        kouenPrefName = name;
    }

    public String getKouenPrefName() {
        return kouenPrefName;
    }

    public String getKouenDate() {
        return kouenDate;
    }

    public String getKouenDateText() {
        return kouenDateText;
    }

    /**
     * Month and day are zero-padded only in kouenDate: month 3 and day 7 become "03" and "07"
     * there, but stay "3" and "7" in kouenDateText. The year is never padded.
     */
    public void setKouenDate(int year, int month, int day) {
        String yearStr = Integer.toString(year);
        String monthStr = month < 10 ?
                "0" + Integer.toString(month) : Integer.toString(month);
        String dayStr = day < 10 ?
                "0" + Integer.toString(day) : Integer.toString(day);

        kouenDateYear = year;
        kouenDateMonth = month;
        kouenDateDay = day;

        kouenDate = yearStr + monthStr + dayStr;
        kouenDateText = year + "年" + month + "月" + day + "日";
    }

    public void setKouenDate(String start_t) {
        // Reads "yyyy-mm-dd" from the first ten characters. A null or shorter value, a split that
        // does not give three parts, or a non-numeric part leaves the previous date unchanged.
        if(start_t != null && start_t.length() >= 10) {
            String[] dates = start_t.substring(0, 10).split("-");

            if(dates.length == 3) {
                try {
                    setKouenDate(
                            Integer.parseInt(dates[0]),
                            Integer.parseInt(dates[1]),
                            Integer.parseInt(dates[2]));

                } catch(NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets all three date forms together, so they never disagree.
     */
    public void clearKouenDate() {
        kouenDateYear = 0;
        kouenDateMonth = 0;
        kouenDateDay = 0;
        kouenDate = "";
        kouenDateText = "";
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String value) {
        priceMin = value;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(String value) {
        priceMax = value;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwner(String id, String name) {
        ownerId = id;
        ownerText = name;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnit(String id, String name) {
        unitId = id;
        unitText = name;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpress(String id, String name) {
        expressId = id;
        expressText = name;
    }

    public String getAnonyId() {
        return anonyId;
    }

    public void setAnony(String id, String name) {
        anonyId = id;
        anonyText = name;
    }

    public String getOwnerText() {
        return ownerText;
    }

    public String getUnitText() {
        return unitText;
    }

    public String getExpressText() {
        return expressText;
    }

    public String getAnonyText() {
        return anonyText;
    }


    public int getKouenDateYear() {
        return kouenDateYear;
    }

    public int getKouenDateMonth() {
        return kouenDateMonth;
    }

    public int getKouenDateDay() {
        return kouenDateDay;
    }

    /**
     * True only for a non-null, non-empty alertId.
     */
    public boolean isEdit() {
        return alertId != null && alertId.length() > 0;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String id) {
        alertId = id;
    }

    public String getPriceRangeText() {
        int minPrice = NewAlertPriceRangeFragment.DEFAULT_MIN_PRICE;
        int maxPrice = NewAlertPriceRangeFragment.DEFAULT_MAX_PRICE;

        // If priceMin fails to parse, both defaults are used. If only priceMax fails, the parsed
        // minimum is kept with the default maximum.
        try {
            minPrice = Integer.parseInt(priceMin);
            maxPrice = Integer.parseInt(priceMax);

        } catch(NumberFormatException e) {
            e.printStackTrace();
        }

        // Uses the default locale's number format, so 15000 becomes "15,000" in locales that group
        // digits with commas.
        NumberFormat format = NumberFormat.getNumberInstance();

        return format.format(minPrice) + "円 ～ " +
                format.format(maxPrice) + "円";
    }
}
