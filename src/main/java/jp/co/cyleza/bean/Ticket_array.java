/*
 * Adds no fields or behaviour of its own and exists only to build a BeanTicketDetail from 27
 * values. Every field lives in the superclass, so the order here must match that class's
 * constructor.
 */
package jp.co.cyleza.bean;

public class Ticket_array extends BeanTicketDetail {

    public Ticket_array(
        String ticket_id,
        String kouen_txt,
        String icon_id,
        String sicon_id,
        String start_t,
        String week,
        String start_txt,
        String pref_id,
        String kaijo_txt,
        String zaseki_txt,
        String trade_ap,
        String trade_txt,
        String watch_count,
        String sellunit_i,
        String barach_id,
        String type_id,
        String price_i,
        String entry_t,
        String express_id,
        String kouen_id,
        String forcused_id,
        String close_t,
        String close_week,
        String seller_identification,
        String cancel_time_text,
        int category_id,
        String official_partner_img

        ) {
        // Forwards all 27 arguments unchanged and in the same order. Only category_id is an int,
        // so a misplaced String argument would still compile.
        super(ticket_id, kouen_txt, icon_id, sicon_id, start_t, week, start_txt,
              pref_id, kaijo_txt, zaseki_txt, trade_ap, trade_txt, watch_count,
              sellunit_i, barach_id, type_id, price_i, entry_t,express_id,kouen_id,
              forcused_id, close_t, close_week, seller_identification, cancel_time_text,
              category_id, official_partner_img);
    }
}
