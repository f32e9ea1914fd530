/*
 * Holds one user's profile and trading summary, with counters, deadlines, post-office display
 * texts, flags and totals, plus a return code and message passed to BeanBasic. All values enter
 * through one positional constructor. Every field declared before last_date_bought also has a
 * setter, while last_date_bought onward are read-only once built. Numeric-looking values are split
 * between String fields such as coupon_count and stamp_count and int fields such as the
 * transaction totals, so callers must parse the former themselves.
 */
package jp.co.cyleza.bean;

public class BeanUsersMyInfo extends BeanBasic {

    /**
     * String fields from user_name to id_req_limit_date are kept verbatim; none is trimmed or
     * converted, so an empty or non-numeric string passes straight through to callers.
     */
    private String user_name;
    private String user_identification;
    private String user_identification_detail;
    private String path_id_kakunin;
    private String buy_trade_i;
    private String buy_postend_i;
    private String sell_post_i;
    private String sell_trade_i;
    private String sell_postend_i;
    /**
     * coupon_count and stamp_count are Strings, not ints, so arithmetic on them needs a parse that
     * must cope with null or non-numeric text.
     */
    private String coupon_count;
    private String stamp_count;
    private String envelope_bought;
    /**
     * No date parsing or format check is done on id_limit_date or id_req_limit_date, so whatever
     * format the source used reaches callers unchanged.
     */
    private String id_limit_date;
    private String id_req_limit_date;
    /**
     * Booleans are primitives, so unlike the String fields they can never be null; the constructor
     * must always be given an explicit true or false.
     */
    private boolean delivery_complete_display_flg;
    /**
     * Nothing in this class ties limitmail_flg to limitmail_txt; either can be set or changed
     * without the other.
     */
    private boolean limitmail_flg;
    /**
     * post_t is a plain String with no parsing or validation, like the other text fields.
     */
    private String post_t;
    private String limitmail_txt;
    private String identification_code_input_txt;
    private String identification_code_input_url;
    private boolean delivery_status_display_flg;
    /**
     * arrival_post_office_txt and the service_post_office_* strings are independent fields with no
     * validation, so a blank URL or phone text is returned exactly as given.
     */
    private String arrival_post_office_txt;
    private String service_post_office_title_txt;
    private String service_post_office_txt;
    private String service_post_office_url;
    private String service_post_office_name_txt;
    private String service_post_office_tel_txt;
    /**
     * Values from last_date_bought down to last_transaction_category_sold have getters only, so
     * they can be set solely through the constructor.
     */
    private String last_date_bought;
    private String last_date_sold;
    /**
     * Totals are primitive ints, so they cannot be null; a missing value has to be supplied as
     * some number by the caller.
     */
    private int total_transactions_bought;
    private int total_transactions_sold;
    private int total_amount_transactions_bought;
    private int total_amount_transactions_sold;
    /**
     * gender, age, tk_mailch, fa_mailch and the two category ints are stored as given; this class
     * attaches no meaning or range check to their codes.
     */
    private int gender;
    private int age;
    private int tk_mailch;
    private int fa_mailch;
    private int last_transaction_category_bought;
    private int last_transaction_category_sold;

    /**
     * There are forty-one positional parameters, many of them runs of consecutive Strings or ints,
     * so swapping two same-typed arguments at a call site compiles and silently stores values in
     * the wrong fields. Keep every call matched to this declaration order, which follows the field
     * order above.
     */
    public BeanUsersMyInfo(String return_code,
                           String return_message,
                           String user_name,
                           String user_identification,
                           String user_identification_detail,
                           String path_id_kakunin,
                           String buy_trade_i,
                           String buy_postend_i,
                           String sell_post_i,
                           String sell_trade_i,
                           String sell_postend_i,
                           String coupon_count,
                           String stamp_count,
                           String envelope_bought,
                           String id_limit_date,
                           String id_req_limit_date,
                           boolean delivery_complete_display_flg,
                           boolean limitmail_flg,
                           String post_t,
                           String limitmail_txt,
                           String identification_code_input_txt,
                           String identification_code_input_url,
                           boolean delivery_status_display_flg,
                           String arrival_post_office_txt,
                           String service_post_office_title_txt,
                           String service_post_office_txt,
                           String service_post_office_url,
                           String service_post_office_name_txt,
                           String service_post_office_tel_txt,
                           String last_date_bought,
                           String last_date_sold,
                           int total_transactions_bought,
                           int total_transactions_sold,
                           int total_amount_transactions_bought,
                           int total_amount_transactions_sold,
                           int gender,
                           int age,
                           int tk_mailch,
                           int fa_mailch,
                           int last_transaction_category_bought,
                           int last_transaction_category_sold
                           ) {
        // The return code and message go to BeanBasic first, since the super call must come first
        // in a constructor.
        super(return_code, return_message);
        this.user_name = user_name;
        this.user_identification = user_identification;
        this.user_identification_detail = user_identification_detail;
        this.path_id_kakunin = path_id_kakunin;
        this.buy_trade_i = buy_trade_i;
        this.buy_postend_i = buy_postend_i;
        this.sell_post_i = sell_post_i;
        this.sell_trade_i = sell_trade_i;
        this.sell_postend_i = sell_postend_i;
        this.coupon_count = coupon_count;
        this.stamp_count = stamp_count;
        this.envelope_bought = envelope_bought;
        this.id_limit_date = id_limit_date;
        this.id_req_limit_date = id_req_limit_date;
        this.delivery_complete_display_flg = delivery_complete_display_flg;
        this.limitmail_flg = limitmail_flg;
        this.post_t = post_t;
        this.limitmail_txt = limitmail_txt;
        this.identification_code_input_txt = identification_code_input_txt;
        this.identification_code_input_url = identification_code_input_url;
        this.delivery_status_display_flg = delivery_status_display_flg;
        this.arrival_post_office_txt = arrival_post_office_txt;
        this.service_post_office_title_txt = service_post_office_title_txt;
        this.service_post_office_txt = service_post_office_txt;
        this.service_post_office_url = service_post_office_url;
        this.service_post_office_name_txt = service_post_office_name_txt;
        this.service_post_office_tel_txt = service_post_office_tel_txt;
        this.last_date_bought = last_date_bought;
        this.last_date_sold = last_date_sold;
        this.total_transactions_bought = total_transactions_bought;
        this.total_transactions_sold = total_transactions_sold;
        this.total_amount_transactions_bought = total_amount_transactions_bought;
        this.total_amount_transactions_sold = total_amount_transactions_sold;
        this.gender = gender;
        this.age = age;
        this.tk_mailch = tk_mailch;
        this.fa_mailch = fa_mailch;
        this.last_transaction_category_bought = last_transaction_category_bought;
        this.last_transaction_category_sold = last_transaction_category_sold;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_identification() {
        return user_identification;
    }

    public void setUser_identification(String user_identification) {
        this.user_identification = user_identification;
    }

    public String getUser_identification_detail() {
        return user_identification_detail;
    }

    public void setUser_identification_detail(String user_identification_detail) {
        this.user_identification_detail = user_identification_detail;
    }

    public String getPath_id_kakunin() {
        return path_id_kakunin;
    }

    public void setPath_id_kakunin(String path_id_kakunin) {
        this.path_id_kakunin = path_id_kakunin;
    }

    public String getBuy_trade_i() {
        return buy_trade_i;
    }

    public void setBuy_trade_i(String buy_trade_i) {
        this.buy_trade_i = buy_trade_i;
    }

    public String getBuy_postend_i() {
        return buy_postend_i;
    }

    public void setBuy_postend_i(String buy_postend_i) {
        this.buy_postend_i = buy_postend_i;
    }

    public String getSell_post_i() {
        return sell_post_i;
    }

    public void setSell_post_i(String sell_post_i) {
        this.sell_post_i = sell_post_i;
    }

    public String getSell_trade_i() {
        return sell_trade_i;
    }

    public void setSell_trade_i(String sell_trade_i) {
        this.sell_trade_i = sell_trade_i;
    }

    public String getSell_postend_i() {
        return sell_postend_i;
    }

    public void setSell_postend_i(String sell_postend_i) {
        this.sell_postend_i = sell_postend_i;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getStamp_count() {
        return stamp_count;
    }

    public void setStamp_count(String stamp_count) {
        this.stamp_count = stamp_count;
    }

    public String getEnvelope_bought() {
        return envelope_bought;
    }

    public void setEnvelope_bought(String envelope_bought) {
        this.envelope_bought = envelope_bought;
    }

    public String getId_limit_date() {
        return id_limit_date;
    }

    public void setId_limit_date(String id_limit_date) {
        this.id_limit_date = id_limit_date;
    }

    public String getId_req_limit_date() {
        return id_req_limit_date;
    }

    public void setId_req_limit_date(String id_req_limit_date) {
        this.id_req_limit_date = id_req_limit_date;
    }

    // 配送済アイコンの表示フラグ　true:表示　false:非表示
    public boolean isDelivery_complete_display_flg() {
        return delivery_complete_display_flg;
    }

    /**
     * Setters like this let any holder of the bean change the value after construction, and other
     * code holding the same instance sees the change.
     */
    public void setDelivery_complete_display_flg(boolean delivery_complete_display_flg) {
        this.delivery_complete_display_flg = delivery_complete_display_flg;
    }

    /**
     * This boolean accessor uses the get prefix, unlike isDelivery_complete_display_flg and
     * isDelivery_status_display_flg, so callers and any name-based mapping must use this exact
     * name.
     */
    public boolean getLimitmail_flg() {
        return limitmail_flg;
    }

    public void setLimitmail_flg(boolean limitmail_flg) {
        this.limitmail_flg = limitmail_flg;
    }

    public String getPost_t() {
        return post_t;
    }

    public void setPost_t(String post_t) {
        this.post_t = post_t;
    }

    public String getLimitmail_txt() {
        return limitmail_txt;
    }

    public void setLimitmail_txt(String limitmail_txt) {
        this.limitmail_txt = limitmail_txt;
    }

    public String getIdentification_code_input_txt() {
        return identification_code_input_txt;
    }

    public void setIdentification_code_input_txt(String identification_code_input_txt) {
        this.identification_code_input_txt = identification_code_input_txt;
    }

    /**
     * The accessors for service_post_office_txt come ahead of identification_code_input_url's, out
     * of field order; order has no effect on behaviour, so search by name rather than position
     * when editing.
     */
    public String getService_post_office_txt() {
        return service_post_office_txt;
    }

    public void setService_post_office_txt(String service_post_office_txt) {
        this.service_post_office_txt = service_post_office_txt;
    }

    /**
     * These one-line accessors behave the same as the multi-line ones above, reading or replacing
     * the field directly.
     */
    public String getIdentification_code_input_url() { return identification_code_input_url; }

    public void setIdentification_code_input_url(String identification_code_input_url) { this.identification_code_input_url = identification_code_input_url; }

    /**
     * This flag is separate from delivery_complete_display_flg in code, so both can be true at
     * once.
     */
    public boolean isDelivery_status_display_flg() { return delivery_status_display_flg; }

    public void setDelivery_status_display_flg(boolean delivery_status_display_flg) { this.delivery_status_display_flg = delivery_status_display_flg; }

    public String getArrival_post_office_txt() { return arrival_post_office_txt; }

    public void setArrival_post_office_txt(String arrival_post_office_txt) { this.arrival_post_office_txt = arrival_post_office_txt; }

    public String getService_post_office_title_txt() { return service_post_office_title_txt; }

    public void setService_post_office_title_txt(String service_post_office_title_txt) { this.service_post_office_title_txt = service_post_office_title_txt; }

    /**
     * service_post_office_url is stored as a plain string with no URL check, so an empty or
     * malformed value reaches callers unchanged.
     */
    public String getService_post_office_url() { return service_post_office_url; }

    public void setService_post_office_url(String service_post_office_url) { this.service_post_office_url = service_post_office_url; }

    public String getService_post_office_name_txt() { return service_post_office_name_txt; }

    public void setService_post_office_name_txt(String service_post_office_name_txt) { this.service_post_office_name_txt = service_post_office_name_txt; }

    public String getService_post_office_tel_txt() { return service_post_office_tel_txt; }

    public void setService_post_office_tel_txt(String service_post_office_tel_txt) { this.service_post_office_tel_txt = service_post_office_tel_txt; }


    /**
     * From here down only getters exist, so these values stay fixed after construction; adding a
     * setter would make them mutable for every holder of the bean.
     */
    public String getLast_date_bought(){
        return last_date_bought;
    }

    public String getLast_date_sold(){
        return last_date_sold;
    }

    public int getTotal_transactions_bought(){
        return total_transactions_bought;
    }

    public int getTotal_transactions_sold(){
        return total_transactions_sold;
    }

    /**
     * Amount totals are int like the counts, so the largest value they can hold is 2147483647.
     */
    public int getTotal_amount_transactions_bought(){
        return total_amount_transactions_bought;
    }

    public int getTotal_amount_transactions_sold(){
        return total_amount_transactions_sold;
    }

    /**
     * Returns the stored int code as given; no mapping to labels happens in this class.
     */
    public int getGender(){
        return gender;
    }

    public int getAge(){
        return age;
    }

    public int getTk_mailch(){
        return tk_mailch;
    }

    public int getFa_mailch(){
        return fa_mailch;
    }

    public int getLast_transaction_category_bought(){
        return last_transaction_category_bought;
    }

    public int getLast_transaction_category_sold(){
        return last_transaction_category_sold;
    }
}
