/*
 * Carries the return code and message of a ticket id search response, together with the list of
 * matching ticket details, typed as List rather than ArrayList.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * チケット詳細Bean クラス.
 *
 */
public class BeanTicketsIdSearch extends BeanBasic {
	private List<BeanTicketDetail> ticket_array;

	public BeanTicketsIdSearch(String return_code, String return_message, List<BeanTicketDetail> ticket_array) {
		super(return_code, return_message);
		this.ticket_array = ticket_array;
	}

	public List<BeanTicketDetail> getTicket_array() {
		return ticket_array;
	}
}
