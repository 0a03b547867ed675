/*
 * Shows a vertical list of upcoming programmes, one row per Nextprogram_List. Each row fills its
 * title, its timings prefixed with "From: ", its type and its synopsis. When the row has VOD
 * items, it builds a NextProgramHorizontalAdapter in VOD mode for that row's vodList; otherwise it
 * shows the norelativecontent message. This class registers itself as each inner adapter's click
 * listener and passes every card click up to its own RecyclerViewClickListener, so
 * setClickListener must be called before any card is tapped.
 */
package live.takbeer.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import live.takbeer.R
import live.takbeer.response.NextprogramDetails_List
import live.takbeer.response.Nextprogram_List

class NextProgramVerticalList(internal var datalist: ArrayList<Nextprogram_List>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    NextProgramHorizontalAdapter.RecyclerViewClickListener {

    private lateinit var clicklistener: RecyclerViewClickListener
    /**
     * Holds only the adapter built for the most recently bound row; each row keeps its own inner
     * adapter through horizontalList.adapter.
     */
    private lateinit var nextProgramHorizontalAdapter: NextProgramHorizontalAdapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.upnextlayout, parent, false)
        return HorizontalListViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is HorizontalListViewHolder -> {
                // A fresh horizontal layout manager is attached on every bind, replacing the one a
                // recycled holder had.
                var layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                holder.horizontalList.layoutManager = layoutManager
                holder.horizontalList.setHasFixedSize(true)
                // Stops the inner list from taking part in nested scrolling with the vertical list
                // that contains it.
                holder.horizontalList.isNestedScrollingEnabled = false

                holder.ListTitle.text = datalist.get(position).programName
                holder.ListTime.text = "From: " + datalist.get(position).timings
                holder.playnowtype.text = datalist.get(position).type
                holder.synopsis.text = datalist.get(position).programSynopsis
                Log.d("check", position.toString())

                // A null vodCount counts as "has items". For example, null or 3 builds the inner
                // list, and only 0 takes the else branch.
                if (datalist.get(position).vodCount==null || datalist.get(position).vodCount!=0){
                    // false puts the inner adapter in VOD mode, where it shows the VOD badge and
                    // hides the circle views.
                    nextProgramHorizontalAdapter = datalist.get(position).vodList?.let { NextProgramHorizontalAdapter(it, datalist,false) }!!
                    holder.horizontalList.adapter = nextProgramHorizontalAdapter
                    nextProgramHorizontalAdapter.setClickListener(this)
                    holder.norelativecontent.visibility = View.GONE

                }else{   // a VOD count of 0 means there is nothing to list
                    // The adapter is removed so a recycled holder does not keep showing another
                    // row's cards.
                    holder.horizontalList.adapter = null
                    holder.norelativecontent.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return datalist.size
    }
    /**
     * The position here is the card's index within the inner row's vodList, not the index of the
     * outer row, and datlist is that inner list.
     */
    override fun onEPGItemClick(v: View, position: Int, datlist: ArrayList<NextprogramDetails_List>) {
        clicklistener.onPlayerEPGItemClick(v,position, datlist)
    }
    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        clicklistener = itemClickListener
    }
    interface RecyclerViewClickListener {
        fun onPlayerEPGItemClick(v: View,position: Int, datlist: ArrayList<NextprogramDetails_List>)
    }

    inner class HorizontalListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var horizontalList : RecyclerView
        lateinit var epg : String
        var ListTitle : TextView
        var ListTime : TextView
        var playnowtype : TextView
        var synopsis : TextView
        var CardBack : ImageView
        var norelativecontent : TextView



        init {
            horizontalList = itemView.findViewById(R.id.nowplayinupnextlist)
            ListTitle = itemView.findViewById(R.id.playingnowtitle)
            ListTime = itemView.findViewById(R.id.playingnowtime)
            playnowtype = itemView.findViewById(R.id.playingnowtype)
            synopsis = itemView.findViewById(R.id.playingnowsynopsis)
            CardBack  = itemView.findViewById(R.id.card_bg)
            norelativecontent = itemView.findViewById(R.id.norelativecontent)
        }


    }
}
