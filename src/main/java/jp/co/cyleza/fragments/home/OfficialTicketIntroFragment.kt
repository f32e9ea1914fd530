/*
 * Lists the artists that have official tickets, taken from the shared StaticObject data, and opens
 * a date list for the performance the user taps. onActivityCreated runs init, which either shows a
 * dialog and stops when the ticket array is null or has no artists, or sets up the RecyclerView
 * and fills the adapter's introItemList with one OfficialTicketIntroItem per artist. onActive sets
 * the action bar and the title.
 */
package jp.co.cyleza.fragments.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.cyleza.R
import jp.co.cyleza.activity.BaseActivity
import jp.co.cyleza.adapter.OfficialTicketIntroListAdapter
import jp.co.cyleza.database.StaticObject
import jp.co.cyleza.fragments.base.BaseFragment
import jp.co.cyleza.item.OfficialTicketInfoItem
import jp.co.cyleza.item.OfficialTicketIntroItem
import jp.co.cyleza.item.serializable.KouenSerializableItem
import jp.co.cyleza.listener.OnTicketItemClickListener
import jp.co.cyleza.util.DialogUtils
import jp.co.cyleza.view.decoration.DividerItemDecoration

class OfficialTicketIntroFragment : BaseFragment() {

    /**
     * Assigned only in init, and only when there is at least one artist, so on the empty path both
     * stay uninitialised.
     */
    private lateinit var introList: RecyclerView
    private lateinit var adapter: OfficialTicketIntroListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.official_ticket_intro, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_RIGHT2)
        // A null or empty "title" argument falls back to the title in the shared ticket array,
        // which may itself be null.
        var title: String? = arguments?.getString("title")
        if (TextUtils.isEmpty(title)) {
            title = StaticObject.getJObject().officialticket_array?.title
        }
        setTitle(title)
    }

    override fun onInActive() {
        super.onInActive()
    }

    private fun init() {
        // Both checks run before any view is bound, so with no artists the list is never set up
        // and only the dialog appears.
        if (StaticObject.getJObject().officialticket_array == null || StaticObject.getJObject().officialticket_array.artist_array.isEmpty()) {
            DialogUtils.showDialog(context, "掲載中のチケットはありません。")
            return
        }
        introList = findViewById(R.id.official_ticket_intro_list) as RecyclerView
        adapter = OfficialTicketIntroListAdapter(context!!)
        introList.layoutManager = LinearLayoutManager(context)
        introList.addItemDecoration(DividerItemDecoration(context))
        introList.adapter = adapter

        adapter.introItemList.clear()
        if (StaticObject.getJObject().officialticket_array != null) {
            val listArtist = StaticObject.getJObject().officialticket_array.artist_array
            if (listArtist != null) {
                for (artist in listArtist) {
                    // A null kouen_array gives an empty list, so every row's kouen_array is
                    // non-null; an artist with two kouen entries gets a two-element list in the
                    // same order.
                    val kouenList = ArrayList<OfficialTicketInfoItem>()
                    if (artist.kouen_array != null) {
                        for (kouen in artist.kouen_array) {
                            val kouenName = kouen.kouen_name
                            val kouenInfo = kouen.kouen_info
                            kouenList.add(OfficialTicketInfoItem(kouenName, kouenInfo))
                        }
                    }
                    // Rows keep the order of artist_array, so row n shows the nth artist.
                    adapter.introItemList.add(
                        OfficialTicketIntroItem(
                            artist.artist_name,
                            artist.picture_url,
                            artist.kouen_id,
                            artist.kouen_txt,
                            artist.pr_txt,
                            kouenList
                        )
                    )
                }
            }
        }

        // The click passes the row's kouen id and text, which are wrapped with 0 as the third
        // value and sent to HomeDateListFragment.
        adapter.onTicketItemClickListener = object : OnTicketItemClickListener {
            override fun onClick(kouenId: String?, kouenTxt: String?) {
                startFragment(this@OfficialTicketIntroFragment, HomeDateListFragment(), KouenSerializableItem(kouenId, kouenTxt, 0))
            }
        }

        // Items were added straight to introItemList, so this refreshes the list once after every
        // row is built.
        adapter.notifyDataSetChanged()
    }
}
