/*
 * One artist row: name, optional picture and PR text, kouen id and text, and its performances.
 */
package jp.co.cyleza.item

data class OfficialTicketIntroItem(
    var artist_name: String,
    var picture_url: String?,
    var kouen_id: String,
    var kouen_txt: String,
    var pr_txt: String?,
    var kouen_array: ArrayList<OfficialTicketInfoItem>
)
