/*
 * Binds each intro item into one row: artist name, a network image (or a blank space when there is
 * no picture URL), and optional PR text. The row also has a button that hands the item's kouen_id
 * and kouen_txt to the listener, and a nested vertical list of the item's kouen_array entries. A
 * fresh OfficialTicketKouenInfoAdapter drives that nested list on every bind. The caller sets
 * introItemList and the listener. The adapter reads the list when binding and reads the listener
 * when a button is tapped.
 */
package jp.co.cyleza.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.co.cyleza.R
import jp.co.cyleza.adapter.holder.OfficialTicketIntroHolder
import jp.co.cyleza.item.OfficialTicketIntroItem
import jp.co.cyleza.listener.OnTicketItemClickListener

class OfficialTicketIntroListAdapter(val context: Context): RecyclerView.Adapter<OfficialTicketIntroHolder>() {

    /**
     * The setter only stores the reference, so after assigning a new list the caller still has to
     * notify the adapter for rows to refresh.
     */
    var introItemList = ArrayList<OfficialTicketIntroItem>()

    get() =  field

    set(value) {
        field = value
    }

    private var mInflate: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Optional; while it is null, taps on a row's ticket list button do nothing.
     */
    var onTicketItemClickListener: OnTicketItemClickListener? = null
        get() = field
        set(value) {
            field = value
        }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OfficialTicketIntroHolder {
        return OfficialTicketIntroHolder(
            mInflate!!.inflate(
                R.layout.official_ticket_intro_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: OfficialTicketIntroHolder, position: Int) {
        // Set TextView
        var officialTicketKouenInfoAdapter = OfficialTicketKouenInfoAdapter(context)

        holder.artistName.text = introItemList[position].artist_name
        // An empty picture_url hides the image and shows the space instead, so a recycled row that
        // earlier showed a picture does not keep it.
        if (!TextUtils.isEmpty(introItemList[position].picture_url) ) {
            holder.kouenImage.setImageBitmapPath(introItemList[position].picture_url)
            holder.kouenImage.visibility = View.VISIBLE
            holder.kouenNoImageSpace.visibility = View.GONE
        } else {
            holder.kouenImage.visibility = View.GONE
            holder.kouenNoImageSpace.visibility = View.VISIBLE
        }


        holder.kouenInfo.text = introItemList[position].pr_txt
        // Hidden when pr_txt is empty, so the row collapses instead of leaving a blank text line.
        holder.kouenInfo.visibility = if (!TextUtils.isEmpty(introItemList[position].pr_txt)) View.VISIBLE else View.GONE
        holder.ticketListBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read at click time, so it can be set after rows are already
                // bound.
                onTicketItemClickListener?.onClick(introItemList[position].kouen_id, introItemList[position].kouen_txt)
            }
        })
        if (!introItemList[position].kouen_array.isEmpty()) {
            //OfficialTicketKouenInfoAdapter
            holder.kouenInfoList.layoutManager = LinearLayoutManager(context)
            // With nested scrolling off, the inner list moves with the outer one instead of
            // handling the scroll gesture itself.
            holder.kouenInfoList.isNestedScrollingEnabled = false
            holder.kouenInfoList.adapter = officialTicketKouenInfoAdapter
            officialTicketKouenInfoAdapter.officialTicketInfoItemList.clear()
            // The nested adapter now holds the item's own kouen_array instance rather than a
            // separate list.
            officialTicketKouenInfoAdapter.officialTicketInfoItemList = introItemList[position].kouen_array
            officialTicketKouenInfoAdapter.notifyDataSetChanged()
        } else {
            // Clearing the adapter for an empty kouen_array drops inner rows left over from the
            // holder's previous item.
            holder.kouenInfoList.adapter = null
        }
    }

    override fun getItemCount(): Int {
        return introItemList.size
    }


}
