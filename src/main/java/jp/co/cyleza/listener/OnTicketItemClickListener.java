/*
 * Single click callback carrying an event id and a title as strings.
 */
package jp.co.cyleza.listener;

public interface OnTicketItemClickListener {
    void onClick(String eventId, String title);
}
