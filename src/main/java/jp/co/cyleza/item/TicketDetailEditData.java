/*
 * Holds the selections for a trade listing or search form. Each field is kept as an id list paired
 * with a display text, alongside a message id and a trade status. List getters never return null:
 * an unset list yields a fresh empty list. The ListString methods and getNarrowString turn the
 * lists into comma-separated strings, passing dates and times through CalendarUtils.getPureTime
 * first. getNarrowString merges units, message id, method, trade status and conditions into one
 * string.
 */
package jp.co.cyleza.item;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.util.CalendarUtils;

/**
 * <pre>
 *
 * トレーディング出品/探すの情報
 *
 * </pre>
 */
public class TicketDetailEditData {
    /**
     * 会場
     */
    private List<String> kouenPrefList;
    /**
     * 会場テキスト
     */
    private String kouenPrefText;
    /**
     * 開催日
     */
    private List<String> kouenDateList;
    /**
     * 開催日テキスト
     */
    private String kouenDateText;
    /**
     * 開始時間
     */
    private List<String> kouenTimeList;
    /**
     * 開始時間テキスト
     */
    private String kouenTimeText;
    /**
     * 席種
     */
    private List<String> sekisyuList;
    /**
     * 席種テキスト
     */
    private String sekisyuText;
    /**
     * 取引方法
     */
    private List<String> methodList;
    /**
     * 取引方法テキスト
     */
    private String methodText;
    /**
     * 枚数
     */
    private List<String> unitList;
    /**
     * 枚数テキスト
     */
    private String unitText;
    /**
     * 条件
     */
    private List<String> otherList;
    /**
     * 条件テキスト
     */
    private String otherText;

    /**
     * メッセージ Id
     */
    private String statusId;

    /**
     * 取引状態
     */
    private String tradeStatus;

    /**
     * 会場{@link TicketDetailEditData#kouenPrefList}
     */
    public String getKouenPrefText() {
        // Text getters like this one return the raw field, which may be null. Only getUnitText and
        // getStatusId map null to an empty string.
        return kouenPrefText;
    }

    public void setKouenPrefText(String kouenPrefText) {
        this.kouenPrefText = kouenPrefText;
    }

    /**
     * 開催日{@link TicketDetailEditData#kouenDateList}
     */
    public String getKouenDateText() {
        return kouenDateText;
    }

    public void setKouenDateText(String kouenDateText) {
        this.kouenDateText = kouenDateText;
    }

    /**
     * 開始時間{@link TicketDetailEditData#kouenTimeList}
     */
    public String getKouenTimeText() {
        return kouenTimeText;
    }

    public void setKouenTimeText(String kouenTimeText) {
        this.kouenTimeText = kouenTimeText;
    }

    /**
     * 会場リスト{@link TicketDetailEditData#kouenPrefText}
     */
    public List<String> getKouenPrefList() {
        // When the list was never set, each call returns a new empty list that is not stored.
        // Adding to that list leaves this object unchanged, so use the setter to keep items.
        return kouenPrefList == null ? new ArrayList<String>() : kouenPrefList;
    }

    public void setKouenPrefList(List<String> kouenPrefList) {
        // The given list is stored as is, so later changes the caller makes to it show up here and
        // in the joined strings.
        this.kouenPrefList = kouenPrefList;
    }

    /**
     * 開催日{@link TicketDetailEditData#kouenDateText}
     */
    public List<String> getKouenDateList() {
        return kouenDateList == null ? new ArrayList<String>() : kouenDateList;
    }

    public void setKouenDateList(List<String> kouenDateList) {
        this.kouenDateList = kouenDateList;
    }

    /**
     * 開始時間{@link TicketDetailEditData#kouenTimeText}
     */
    public List<String> getKouenTimeList() {
        return kouenTimeList == null ? new ArrayList<String>() : kouenTimeList;
    }

    public void setKouenTimeList(List<String> kouenTimeList) {
        this.kouenTimeList = kouenTimeList;
    }

    /**
     * 席種{@link TicketDetailEditData#sekisyuText}
     */
    public List<String> getSekisyuList() {
        return sekisyuList == null ? new ArrayList<String>() : sekisyuList;
    }

    public void setSekisyuList(List<String> sekisyuList) {
        this.sekisyuList = sekisyuList;
    }

    /**
     * 席種{@link TicketDetailEditData#sekisyuList}
     */
    public String getSekisyuText() {
        return sekisyuText;
    }

    public void setSekisyuText(String sekisyuText) {
        this.sekisyuText = sekisyuText;
    }

    /**
     * 取引方法{@link TicketDetailEditData#methodText}
     */
    public List<String> getMethodList() {
        return methodList == null ? new ArrayList<String>() : methodList;
    }

    public void setMethodList(List<String> methodList) {
        this.methodList = methodList;
    }

    /**
     * 取引方法{@link TicketDetailEditData#methodList}
     */
    public String getMethodText() {
        return methodText;
    }

    public void setMethodText(String methodText) {
        this.methodText = methodText;
    }

    /**
     * 条件{@link TicketDetailEditData#otherText}
     */
    public List<String> getOtherList() {
        return otherList == null ? new ArrayList<String>() : otherList;
    }

    public void setOtherList(List<String> otherList) {
        this.otherList = otherList;
    }

    /**
     * 条件{@link TicketDetailEditData#otherList}
     */
    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    /**
     * メッセージId{@link TicketDetailEditData#statusId}
     */
    public String getStatusId() {
        // Mapping null to an empty string lets getNarrowString skip an unset message id.
        return statusId == null ? "" : statusId;
    }

    /**
     * This sets statusId, not tradeStatus; the trade status has its own setter.
     */
    public void setStatus(String statusId) {
        this.statusId = statusId;
    }

    /**
     * 枚数{@link TicketDetailEditData#unitText}
     */
    public List<String> getUnitList() {
        return unitList == null ? new ArrayList<String>() : unitList;
    }

    public void setUnitList(List<String> unitList) {
        this.unitList = unitList;
    }

    /**
     * 枚数{@link TicketDetailEditData}
     */
    public String getUnitText() {
        return unitText == null ? "" : unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    /**
     * 取引状態{@link TicketDetailEditData}
     */
    public String getTradeStatus() {
        // May return null; getNarrowString copes because TextUtils.isEmpty treats null as empty.
        return tradeStatus;
    }

    public void setTradeStatus(String status) {
        this.tradeStatus = status;
    }

    /**
     * 会場{@link TicketDetailEditData}
     */
    public String getKouenPrefListString() {
        // Example: a venue list of 13 and 27 yields "13,27", and an unset list yields "".
        return listSplitComma(getKouenPrefList());
    }

    /**
     * 開催日{@link TicketDetailEditData}
     */
    public String getKouenDateListString() {
        List<String> result = new ArrayList<>();
        for (String date : getKouenDateList()) {
            // Each date is converted by CalendarUtils.getPureTime before joining, so the output
            // format is whatever that helper produces.
            result.add(CalendarUtils.getPureTime(date));
        }
        return listSplitComma(result);
    }

    /**
     * 開始時間{@link TicketDetailEditData}
     */
    public String getKouenTimeListString() {
        List<String> result = new ArrayList<>();
        for (String date : getKouenTimeList()) {
            result.add(CalendarUtils.getPureTime(date));
        }
        return listSplitComma(result);
    }

    /**
     * 席種{@link TicketDetailEditData}
     */
    public String getSekisyuListString() {
        return listSplitComma(getSekisyuList());
    }

    /**
     * 絞り込み{@link TicketDetailEditData}
     */
    public String getNarrowString() {
        // Segments are joined in a fixed order: units, message id, method, trade status,
        // conditions. Example: units [2], an empty message id, methods [1, 3], trade status 1 and
        // no conditions give "2,1,3,1". Empty segments are dropped without a placeholder, so a
        // value's position alone does not tell which field it came from.
        String unit = listSplitComma(getUnitList());
        String message = getStatusId();
        String method = listSplitComma(getMethodList());
        String status = getTradeStatus();
        String other = listSplitComma(getOtherList());

        String result = "";
        // A comma goes in only once the result is non-empty, so the string never starts with a
        // comma.
        if (!TextUtils.isEmpty(unit)) {
            result += unit;
        }

        if (!TextUtils.isEmpty(message)) {
            if (result.length() != 0) {
                result += ",";
            }
            result += message;
        }

        if (!TextUtils.isEmpty(method)) {
            if (result.length() != 0) {
                result += ",";
            }
            result += method;
        }

        if (!TextUtils.isEmpty(status)) {
            if (result.length() != 0) {
                result += ",";
            }
            result += status;
        }

        if (!TextUtils.isEmpty(other)) {
            if (result.length() != 0) {
                result += ",";
            }
            result += other;
        }

        return result;
    }

    /**
     * Stringsのリストから、カンマ(,)区切りで繋ぐ
     *
     * @param idList {@link String}のリスト
     * @return 繋いだ後の{@link String}
     */
    private String listSplitComma(List<String> idList) {
        String result = "";
        // A null or empty list gives an empty string.
        if (idList == null || idList.size() == 0) {
            return result;
        }
        for (String unit : idList) {
            // The separator test looks at the text built so far, so an empty leading element
            // leaves no trace. [a, b] gives "a,b" and ["", b] gives "b", but [a, "", b] gives
            // "a,,b".
            if (result.length() != 0) {
                result += ",";
            }
            result += unit;
        }
        return result;
    }
}
