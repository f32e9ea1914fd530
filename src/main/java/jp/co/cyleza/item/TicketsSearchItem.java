/*
 * Search conditions for a ticket list screen, built either for one venue or for a tag, and kept
 * Serializable. Some setters return this so calls can be chained, while others return void. Date
 * and prefecture pairs collect in a lazily created list. getStartPrefFormatted folds that list
 * into two parallel comma-joined strings, and getTime gives the start-time filter as text.
 */
package jp.co.cyleza.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.bean.StartTime;

/**
 * <pre>
 *
 * 公演のチケット一覧画面リスト情報
 *
 * </pre>
 */
public class TicketsSearchItem implements Serializable {

    /**
     * Sort codes, held in order as the strings 0 to 3.
     */
    public static final String ORDER_DATE_ASC = "0";
    public static final String ORDER_PRICE_ASC = "1";
    public static final String ORDER_PRICE_DESC = "2";
    public static final String ORDER_REGIST_DATE_ASC = "3";

    private String kouen_id;
    private String kouen_name;
    private String start_t;
    private String pref_id;
    private String tag_id;
    private String tag_name;
    private String narrow;
    private String order;
    private String from;
    private String to;
    private String seattype; // 席タイプコード
    private String seattypeItemTitle; // 席種フィルター項目のお題
    private boolean tagSearch = false; // タグ検索かどうか
    private boolean backToEnd = false;
    private StartTime time; // 開始時間
    private String timeListText;

    private List<StartPrefPair> startPrefList; // 「日付」と都道府県のpair

    /**
     * Venue search: tag_id and tag_name stay null and tagSearch is false.
     */
    public TicketsSearchItem(String kouen_id, String kouen_name) {
        this.kouen_id = kouen_id;
        this.kouen_name = kouen_name;
        tagSearch = false;
    }

    /**
     * Tag search: kouen_id and kouen_name stay null, and tagSearch takes whatever value the caller
     * passes.
     */
    public TicketsSearchItem(String tagId, String tagName, boolean tagSearch) {
        this.tag_id = tagId;
        this.tag_name = tagName;
        this.tagSearch = tagSearch;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getKouen_id() {
        return kouen_id;
    }

    public TicketsSearchItem setKouen_id(String kouen_id) {
        this.kouen_id = kouen_id;
        return this;
    }

    public String getStart_t() {
        return start_t;
    }

    public void setStart_t(String start_t) {
        this.start_t = start_t;
    }

    public String getOrder() {
        return order;
    }

    public TicketsSearchItem setOrder(String order) {
        this.order = order;
        return this;
    }

    public String getNarrow() {
        return narrow;
    }

    public TicketsSearchItem setNarrow(String narrow) {
        this.narrow = narrow;
        return this;
    }

    public TicketsSearchItem setFrom(String from) {
        this.from = from;
        return this;
    }

    public TicketsSearchItem setTo(String to) {
        this.to = to;
        return this;
    }

    public String getPref_id() {
        return pref_id;
    }

    public void setPref_id(String pref_id) {
        this.pref_id = pref_id;
    }

    public String getKouen_name() {
        return kouen_name;
    }

    public void setKouen_name(String kouen_name) {
        this.kouen_name = kouen_name;
    }

    public List<StartPrefPair> getStartPrefList() {
        // Unlike the list getters of TicketDetailEditData, this getter stores the list it creates,
        // so adding to the returned list changes this object.
        if (startPrefList == null) {
            startPrefList = new ArrayList<>();
        }
        return startPrefList;
    }

    public void setStartPrefPair(List<StartPrefPair> startPrefList) {
        // Replaces the whole list. Passing null resets it, and the next get or add starts a new
        // empty one.
        this.startPrefList = startPrefList;
    }

    public void addStartPrefPair(StartPrefPair rowPair) {
        if (startPrefList == null) {
            startPrefList = new ArrayList<>();
        }
        startPrefList.add(rowPair);
    }

    public StartPrefFormat getStartPrefFormatted() {

        StartPrefFormat startPrefFormat = new StartPrefFormat("", "");

        // With no list, both strings stay empty and no list is created.
        if (startPrefList == null) {
            return startPrefFormat;
        }

        for (StartPrefPair pair : startPrefList) {
            // A comma is added to both strings only when both already hold text. Example: pairs
            // (A, 1) and (B, 2) give A,B and 1,2. But (A, "") then (B, 2) gives AB and 2, because
            // the empty prefecture suppresses the comma.
            if (startPrefFormat.formattedStart_t.length() != 0
                    && startPrefFormat.formattedPref_id.length() != 0) {
                startPrefFormat.formattedStart_t += ",";
                startPrefFormat.formattedPref_id += ",";
            }
            startPrefFormat.formattedStart_t += pair.start_t;
            startPrefFormat.formattedPref_id += pair.pref_id;
        }

        return startPrefFormat;
    }

    public String getTime() {
        // An unset time gives an empty string; otherwise the result is the StartTime's formatted
        // start time.
        return time == null ? "" : time.getFormattedStart_time();
    }

    public void setTime(StartTime time) {
        this.time = time;
    }

    public String getTimeListText() {
        return timeListText;
    }

    public void setTimeListText(String timeListText) {
        this.timeListText = timeListText;
    }


    /**
     * 席タイプコード
     */
    public String getSeattype() {
        return seattype;
    }

    public void setSeattype(String seattype) {
        this.seattype = seattype;
    }

    /**
     * 席種フィルター項目のお題
     */
    public String getSeattypeItemTitle() {
        return seattypeItemTitle;
    }

    public void setSeattypeItemTitle(String seattypeItemTitle) {
        this.seattypeItemTitle = seattypeItemTitle;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public boolean isTagSearch() {
        return tagSearch;
    }

    public boolean isBackToEnd() {
        return backToEnd;
    }

    public void setBackToEnd(boolean backToEnd) {
        this.backToEnd = backToEnd;
    }
}
