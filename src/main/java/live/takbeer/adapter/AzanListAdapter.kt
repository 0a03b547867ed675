/*
 * Shows prayer names with their timings in a RecyclerView, one row per AzarTimingList entry, and
 * passes row taps to a listener supplied by the host. Each row is inflated from the
 * fragment_library layout. The holder caches its two text views and registers itself on the
 * card_view layout, so a tap reaches onClick, which passes the listener the holder's current
 * adapter position. setClickListener must be called before the first tap, because the listener
 * field is lateinit and throws if read unset.
 */
package live.takbeer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import live.takbeer.R
import live.takbeer.response.AzarTimingList

class AzanListAdapter(datlist: ArrayList<AzarTimingList>) :
    RecyclerView.Adapter<AzanListAdapter.HorizontalViewHolder>() {
    internal var datlist: ArrayList<AzarTimingList>
    lateinit var context: Context
    private lateinit var clicklistener: RecyclerViewClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.fragment_library, parent, false)
        context = view.context
        return HorizontalViewHolder(view)

    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        holder.prayername.text = datlist[position].name
        holder.prayertiming.text = datlist[position].timing
    }

    init {
        this.datlist = datlist
    }

    override fun getItemCount(): Int {
        return datlist.size
    }

    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var prayername: TextView
        var prayertiming: TextView

        init {
            itemView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
            prayername = itemView.findViewById(R.id.azanprayername)
            prayertiming = itemView.findViewById(R.id.azantiming)

        }

        override fun onClick(v: View?) {
            if (v != null) {
                // adapterPosition is read at tap time rather than captured at bind, so the
                // listener gets the row's current place; it is RecyclerView.NO_POSITION (-1) while
                // the row is being removed.
                clicklistener.onPlayerbannerItemClick(v, adapterPosition)

            }
        }


    }

    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        clicklistener = itemClickListener
    }

    interface RecyclerViewClickListener {
        fun onPlayerbannerItemClick(v: View, position: Int)
    }
}
