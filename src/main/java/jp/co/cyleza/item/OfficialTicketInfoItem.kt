/*
 * Holds the name and info text of one performance listed under an artist.
 */
package jp.co.cyleza.item

data class OfficialTicketInfoItem(
    var kouen_name: String,
    var kouen_info: String
)
