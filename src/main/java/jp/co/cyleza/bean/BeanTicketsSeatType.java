/*
 * Wraps a list of BeanSeatTypeData with a return code and message passed to BeanBasic; the list is
 * set once in the constructor and read back unchanged by its single getter.
 */
package jp.co.cyleza.bean;

import java.util.List;

public class BeanTicketsSeatType extends BeanBasic {
    private List<BeanSeatTypeData> seat_type_data;

    public BeanTicketsSeatType(String return_code, String return_message, List<BeanSeatTypeData> seat_type_data) {
        super(return_code, return_message);
        this.seat_type_data = seat_type_data;
    }

    public List<BeanSeatTypeData> getSeat_type_data() { return this.seat_type_data; }
}
