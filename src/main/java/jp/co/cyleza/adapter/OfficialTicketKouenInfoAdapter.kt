/*
 * Shows a flat list of OfficialTicketInfoItem entries, one row each holding kouen_name and
 * kouen_info. The intro adapter creates one per outer row and hands it that row's kouen_array.
 */
package jp.co.cyleza.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.cyleza.R
import jp.co.cyleza.adapter.holder.OfficialTicketKouenInfoHolder
import jp.co.cyleza.item.OfficialTicketInfoItem

class OfficialTicketKouenInfoAdapter(context: Context): RecyclerView.Adapter<OfficialTicketKouenInfoHolder>() {

    /**
     * Assigning only stores the reference; the owner calls notifyDataSetChanged afterwards, as the
     * intro adapter does after replacing it.
     */
    var officialTicketInfoItemList = ArrayList<OfficialTicketInfoItem>()

    get() =  field

    set(value) {
        field = value
    }

    private var mInflate: LayoutInflater? = LayoutInflater.from(context)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OfficialTicketKouenInfoHolder {
        return OfficialTicketKouenInfoHolder(
            mInflate!!.inflate(
                R.layout.official_ticket_kouen_info_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: OfficialTicketKouenInfoHolder, position: Int) {
        // Set TextView
        holder.kouenName.text = officialTicketInfoItemList[position].kouen_name
        holder.kouenInfo.text = officialTicketInfoItemList[position].kouen_info;
    }

    override fun getItemCount(): Int {
        return officialTicketInfoItemList.size
    }


}
