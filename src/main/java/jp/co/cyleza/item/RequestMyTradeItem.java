/*
 * Mutable request settings for a trade list: which side of the trade, which status, and a from/to
 * pair.
 */
package jp.co.cyleza.item;

public class RequestMyTradeItem {

    /**
     * Status codes are the strings 1, 2 and 3.
     */
    public static final String STATUS_POST = "1";
    public static final String STATUS_TRADE = "2";
    public static final String STATUS_POST_END = "3";

    /**
     * These side codes reuse the strings 1 and 2 from the status codes, so a bare value does not
     * show which field it belongs to.
     */
    public static final String TRADE_BUY = "1"; // 買い
    public static final String TRADE_SELL = "2"; // 売り

    private String trade;
    private String tradeStatus;
    /**
     * The constructor does not set from and to; they stay 0 until setFrom or setTo is called.
     */
    private int from;
    private int to;

    public RequestMyTradeItem(String trade, String tradeStatus) {
        this.trade = trade;
        this.tradeStatus = tradeStatus;
    }

    public String getTrade() { return trade; }

    public void setTrade(String trade) { this.trade = trade; }

    public String getTradeStatus() { return tradeStatus; }

    public void setTradeStatus(String tradeStatus) { this.tradeStatus = tradeStatus; }

    public int getFrom() { return from; }

    public int getTo() { return to; }

    public void setFrom(int from) { this.from = from; }

    public void setTo(int to) { this.to = to; }

}
