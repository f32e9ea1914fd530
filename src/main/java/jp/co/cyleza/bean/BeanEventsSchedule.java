/*
 * Carries a filtered schedule search: the status pair, the filter and order strings, the event
 * count, the list of dated schedule items, a ticket flag and a sale start date. Every field is set
 * once and only read afterwards. It overrides isSuccess, so callers that branch on success accept
 * two status codes.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * スケジュール検索（絞り込み条件つき）のBeanクラス
 */
public class BeanEventsSchedule extends BeanBasic {

    /**
     * 絞り込み条件
     */
    private String narrow;
    /**
     * 表示順
     */
    private String order;
    /**
     * 検索された公演の数
     */
    private String kouencount_i;
    /**
     * 公演配列
     */
    private List<BeanEventsScheduleItem> startt_array;
    /**
     * チケットフラグ
     */
    private String show_request;
    /**
     * 発売開始日
     */
    private String accept_start_date;

    public BeanEventsSchedule(String return_code, String return_message, String narrow, String order, String kouencount_i, List<BeanEventsScheduleItem> startt_array
    ,String show_request, String accept_start_date) {
        super(return_code, return_message);

        this.narrow = narrow;
        this.order = order;
        this.kouencount_i = kouencount_i;
        this.startt_array = startt_array;
        this.show_request = show_request;
        this.accept_start_date = accept_start_date;
    }

    public String getNarrow() {
        return narrow;
    }

    public String getOrder() {
        return order;
    }

    public String getKouencount_i() {
        return kouencount_i;
    }

    public List<BeanEventsScheduleItem> getStartt_array() {
        return startt_array;
    }

    /**
     * ステータスコードが0または2の場合を成功とする
     */
    @Override
    public boolean isSuccess() {
        // Accepts code "0" or "2" and rejects null or anything else; for example "2" gives true
        // here but false from BeanBasic.isSuccess.
        return this.getReturn_code() != null && (this.getReturn_code().equals("0") || this.getReturn_code().equals("2"));
    }

    public String getShow_request() {
        return show_request;
    }

    public String getAccept_start_date() {
        return accept_start_date;
    }

}
