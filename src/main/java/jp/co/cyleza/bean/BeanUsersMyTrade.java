/*
 * Pairs count_i, a String, with a list of BeanUsersMyTradeItem rows, plus a return code and
 * message passed to BeanBasic. Both fields have setters, and nothing here keeps count_i equal to
 * the list's size, so the two can disagree.
 */
package jp.co.cyleza.bean;

import java.util.List;

public class BeanUsersMyTrade extends BeanBasic {

    private String count_i;
    private List<BeanUsersMyTradeItem> ticket_array;

    public BeanUsersMyTrade(String return_code,
                            String return_message,
                            String count_i,
                            List<BeanUsersMyTradeItem> ticket_array ) {
        super(return_code, return_message);
        this.count_i = count_i;
        this.ticket_array = ticket_array;
    }

    public String getCount_i() {
        return count_i;
    }

    public void setCount_i(String count_i) {
        this.count_i = count_i;
    }

    public List<BeanUsersMyTradeItem> getTicket_array() {
        return ticket_array;
    }

    public void setTicket_array(List<BeanUsersMyTradeItem> ticket_array) {
        this.ticket_array = ticket_array;
    }


}
