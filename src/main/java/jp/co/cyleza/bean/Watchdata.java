/*
 * Holds the identifier of one watched ticket, and is kept in Userdata_array's watch list.
 */
package jp.co.cyleza.bean;

public class Watchdata {

    private String ticket_id;

    public String getTicket_id() {
        return ticket_id;
    }

    public Watchdata(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }
}
