/*
 * Pairs a ticket identifier with its watch count. The count is kept as a String, so any arithmetic
 * needs parsing by the caller.
 */
package jp.co.cyleza.bean;

public class WatchdataCount {

    private String ticket_id;
    private String watch_count;

    public String getTicket_id() { return ticket_id; }

    public String getWatch_count() { return watch_count; }

    /**
     * The ticket identifier comes first, then the count.
     */
    public WatchdataCount(String ticket_id, String watch_count) { this.ticket_id = ticket_id; this.watch_count = watch_count; }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setWatch_count(String watch_count) {
        this.watch_count= watch_count;
    }
}
