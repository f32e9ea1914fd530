/*
 * Holds a list of BeanTicketDetail entries and an ArrayList of Watchdata side by side, plus a
 * return code and message passed to BeanBasic. Only the ticket list has a setter, and nothing here
 * links the sizes or order of the two lists.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanWatchesList extends BeanBasic {
    private List<BeanTicketDetail> ticket_array;
    private ArrayList<Watchdata> watchdata_array;

    public BeanWatchesList(String return_code,
                           String return_message,
                           List<BeanTicketDetail> ticket_array,
                           ArrayList<Watchdata> watchdata_array) {
        super(return_code, return_message);
        this.ticket_array = ticket_array;
        this.watchdata_array = watchdata_array;
    }

    public List<BeanTicketDetail> getTicket_array() {
        return ticket_array;
    }

    public void setTicket_array(List<BeanTicketDetail> ticket_array) {
        this.ticket_array = ticket_array;
    }

    public ArrayList<Watchdata> getWatchdata_array() {
        return watchdata_array;
    }
}
