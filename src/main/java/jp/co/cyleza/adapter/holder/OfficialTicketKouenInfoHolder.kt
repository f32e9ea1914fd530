/*
 * Caches the two text views of one official_ticket_kouen_info_item row, found by id once at
 * creation.
 */
package jp.co.cyleza.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.cyleza.R

class OfficialTicketKouenInfoHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    var kouenName: TextView = itemView.findViewById(R.id.kouen_name)
    var kouenInfo: TextView = itemView.findViewById(R.id.kouen_info)

}
