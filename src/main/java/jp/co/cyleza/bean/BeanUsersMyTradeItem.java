/*
 * Describes one trade entry as twenty-four String values, from kouen_id through active_id, with no
 * BeanBasic parent and so no return code of its own. The constructor takes all of them
 * positionally. Every field is read back through a getter, but active_id is the only one with a
 * setter, and anonymous_send alone is exposed as a boolean rather than as its raw string.
 */
package jp.co.cyleza.bean;

public class BeanUsersMyTradeItem {

    private String kouen_id;
    private String ticket_id;
    private String kouen_txt;
    private String start_t;
    private String week;
    private String start_time;
    private String pref_id;
    private String kaijo_txt;
    private String sellunit_i;
    private String barach_id;
    /**
     * Values such as price_i and watch_count are stored as strings; no parsing occurs, so callers
     * doing arithmetic must convert them and handle non-numeric text.
     */
    private String price_i;
    private String entry_t;
    private String entry_week;
    private String express_id;
    private String status_id;
    private String statusorder_t;
    private String statusorder_week;
    private String statusnyukin_t;
    private String statusnyukin_week;
    private String zaseki_txt;
    private String watch_count;
    private String link_url;
    private String anonymous_send;

    /**
     * active_id is the one mutable field; setActive_id can change it after construction while
     * every other value stays fixed.
     */
    private String active_id;

    /**
     * All twenty-four parameters are Strings, so the compiler cannot catch two arguments given in
     * swapped order; keep call sites aligned with this sequence, which matches the field
     * declarations.
     */
    public BeanUsersMyTradeItem(String kouen_id,
                                String ticket_id,
                                String kouen_txt,
                                String start_t,
                                String week,
                                String start_time,
                                String pref_id,
                                String kaijo_txt,
                                String sellunit_i,
                                String barach_id,
                                String price_i,
                                String entry_t,
                                String entry_week,
                                String express_id,
                                String status_id,
                                String statusorder_t,
                                String statusorder_week,
                                String statusnyukin_t,
                                String statusnyukin_week,
                                String zaseki_txt,
                                String watch_count,
                                String link_url,
                                String anonymous_send,
                                String active_id) {

        this.kouen_id = kouen_id;
        this.ticket_id = ticket_id;
        this.kouen_txt = kouen_txt;
        this.start_t = start_t;
        this.week = week;
        this.start_time = start_time;
        this.pref_id = pref_id;
        this.kaijo_txt = kaijo_txt;
        this.sellunit_i = sellunit_i;
        this.barach_id = barach_id;
        this.price_i = price_i;
        this.entry_t = entry_t;
        this.entry_week = entry_week;
        this.express_id = express_id;
        this.status_id = status_id;
        this.statusorder_t = statusorder_t;
        this.statusorder_week = statusorder_week;
        this.statusnyukin_t = statusnyukin_t;
        this.statusnyukin_week = statusnyukin_week;
        this.zaseki_txt = zaseki_txt;
        this.watch_count = watch_count;
        this.link_url = link_url;
        // anonymous_send is kept raw here and is interpreted only in isAnonymous_send.
        this.anonymous_send = anonymous_send;
        this.active_id = active_id;
    }

    public String getKouen_id() {
        return kouen_id;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public String getKouen_txt() {
        return kouen_txt;
    }

    public String getStart_t() {
        return start_t;
    }

    public String getWeek() {
        return week;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getPref_id() {
        return pref_id;
    }

    public String getKaijo_txt() {
        return kaijo_txt;
    }

    public String getSellunit_i() {
        return sellunit_i;
    }

    public String getBarach_id() { return barach_id; }

    public String getPrice_i() {
        return price_i;
    }

    public String getEntry_t() {
        return entry_t;
    }

    public String getEntry_week() {
        return entry_week;
    }

    public String getExpress_id() {
        return express_id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getStatusorder_t() {
        return statusorder_t;
    }

    public String getStatusorder_week() {
        return statusorder_week;
    }

    public String getStatusnyukin_t() {
        return statusnyukin_t;
    }

    public String getStatusnyukin_week() {
        return statusnyukin_week;
    }

    public String getZaseki_txt() {
        return zaseki_txt;
    }

    public String getWatch_count() {
        return watch_count;
    }

    public String getLink_url() {
        return link_url;
    }

    /**
     * Returns true only when anonymous_send equals exactly "1". The null check comes first so a
     * missing value gives false instead of a NullPointerException, and "0", "", " 1" or "true"
     * also give false. No getter returns the raw string.
     */
    public boolean isAnonymous_send() {
        return (null != anonymous_send) && anonymous_send.equals("1");
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }
}
