/*
 * Shows one vertical row per category, each with a yellow title and its own horizontal list built
 * by PlayerHorizontalListAdapter from that category's listDetails. Each inner adapter reports
 * clicks back to this adapter through onitemClicked. Those clicks, with the row's category id, are
 * forwarded unchanged to the listener set by setOnitemClickedListner. That listener must be set
 * before any inner item is clicked.
 */
package live.takbeer.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import live.takbeer.R
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetail

class PlayerVerticalListAdapter(
    internal var datalist: ArrayList<CategoryDetail>,
    internal var isEPG: String
) : RecyclerView.Adapter<PlayerVerticalListAdapter.HorizontalListViewHolder>(), PlayerHorizontalListAdapter.onitemClicked {
    /**
     * Replaced on every bind, so it holds only the inner adapter of the row bound most recently.
     */
    lateinit var mPlayerHorizontalListAdapter: PlayerHorizontalListAdapter
    /**
     * If this is still unset when an inner item is clicked, forwarding throws
     * UninitializedPropertyAccessException.
     */
    lateinit var monitemClickedListner: onitemClickedListner
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalListViewHolder {
        val mView =
            LayoutInflater.from(parent.context).inflate(R.layout.plyr_horizontal_list, parent, false)
        return HorizontalListViewHolder(mView)
    }

    override fun onBindViewHolder(holder: HorizontalListViewHolder, position: Int) {
        // A recycled holder gets a fresh horizontal layout manager on each bind, replacing the one
        // from its earlier position.
        val mLayoutManager: LinearLayoutManager = LinearLayoutManager(holder.itemView.context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        holder.horizontalList.setLayoutManager(mLayoutManager)

        holder.horizontalList.setHasFixedSize(true)
        holder.horizontalList.isNestedScrollingEnabled = false
        // Hidden for every row; isEPG only reaches the inner adapter.
        holder.EPGToggle.visibility = View.GONE
        Log.e("listsize", datalist[position].name)
        holder.Titletxt.text = datalist[position].name
        holder.Titletxt.setTextColor(Color.parseColor("#FADA08"))

        // listDetails is asserted non-null, so binding a category whose listDetails is null throws
        // NullPointerException.
        mPlayerHorizontalListAdapter = PlayerHorizontalListAdapter(datalist[position].listDetails!!, datalist.get(position).categoryId.toString(), isEPG)
        holder.horizontalList.setAdapter(mPlayerHorizontalListAdapter)
        // Registering this adapter routes inner clicks through onitemClicked below.
        mPlayerHorizontalListAdapter.onItemClickListner(this)

    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    fun setOnitemClickedListner(listner: onitemClickedListner) {
        monitemClickedListner = listner
    }

    /**
     * Position is within the inner list, and catid is the id the inner adapter was built with.
     */
    override fun onitemClicked(
        position: Int,
        list: ArrayList<CatListDetailResponse>,
        catid: String
    ) {
        monitemClickedListner.onVODItemClicked(position, list, catid)
    }

    inner class HorizontalListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var check: LinearLayout? = itemView.findViewById(R.id.check)
        var horizontalList: RecyclerView = itemView.findViewById(R.id.horizontalList)
        var EPGDate: TextView = itemView.findViewById(R.id.epg_date_txt)
        var Titletxt: TextView = itemView.findViewById(R.id.horizontalListTitle)
        var EPGToggle: RelativeLayout = itemView.findViewById(R.id.epg_toogle)
        var NxtEpg: ImageView = itemView.findViewById(R.id.epg_nxt)
        var PreEPG: ImageView = itemView.findViewById(R.id.epg_prev)

    }

    /**
     * Implemented by the host to receive clicks from any row's inner list.
     */
    interface onitemClickedListner {
        fun onVODItemClicked(
            position: Int,
            list: ArrayList<CatListDetailResponse>,
            catid: String
        )
    }
}
