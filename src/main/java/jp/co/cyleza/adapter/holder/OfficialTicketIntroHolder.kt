/*
 * Caches the views of one official_ticket_intro_item row, looking them up once by id when the
 * holder is created so that binding only sets text, visibility and adapters.
 */
package jp.co.cyleza.adapter.holder

import android.view.View
import android.widget.Button
import android.widget.Space
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.cyleza.R
import jp.co.cyleza.view.NetWorkImageView

class OfficialTicketIntroHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    var artistName: TextView = itemView.findViewById(R.id.artist_name)
    var kouenImage: NetWorkImageView = itemView.findViewById(R.id.kouen_image)
    /**
     * Shown in place of kouenImage when an item has no picture URL.
     */
    var kouenNoImageSpace: Space = itemView.findViewById(R.id.kouen_no_image_space)
    var kouenInfoList: RecyclerView = itemView.findViewById(R.id.kouen_info_list)
    var ticketListBtn: Button = itemView.findViewById(R.id.ticket_list_btn)
    var kouenInfo: TextView = itemView.findViewById(R.id.kouen_info)
}
