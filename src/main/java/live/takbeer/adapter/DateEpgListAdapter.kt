/*
 * Lists EPG dates as rows showing a word and a number. It highlights the row whose position equals
 * the shared row_index and reports taps to a listener set with setClickListener. The highlight is
 * decided only at bind time, so after a caller changes row_index, the affected rows must be
 * rebound before their backgrounds update. The listener is lateinit and must be set before the
 * first tap.
 */
package live.takbeer.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import live.takbeer.R
import live.takbeer.response.GetDateResponse

class DateEpgListAdapter(
    datalist: ArrayList<GetDateResponse> = ArrayList(),
    activity: Activity
) :
    RecyclerView.Adapter<DateEpgListAdapter.DateEpgListHolder>() {

    var DataList: ArrayList<GetDateResponse>
    private lateinit var view: View
    lateinit var thisActivity: Activity
    private lateinit var clicklistener: RecyclerViewClickListener
     companion object {
         /**
          * Lives in the companion object, so a single value is shared by every adapter instance;
          * the starting value 0 highlights the first date until a caller changes it.
          */
         var row_index = 0
     }

    init {
        this.DataList = datalist
        this.thisActivity = activity
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateEpgListHolder {
        view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.epg_layout_date_adapterview, parent, false)
        return DateEpgListHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return DataList.size
    }

    override fun onBindViewHolder(holder: DateEpgListHolder, position: Int) {

        holder.EPGdate.text = DataList[position].dateShownValue

        holder.EPGdateint.text = DataList[position].dateShown
        // Both branches set the background, so a recycled row that was highlighted loses the
        // highlight when it shows another date; with row_index 2, a holder moved from position 2
        // to 5 turns transparent.
        if (row_index == position) {
            holder.Parent.setBackground(thisActivity.getResources().getDrawable(R.drawable.addbg_lightblack));

        } else {
            holder.Parent.setBackgroundColor(thisActivity.getColor(R.color.transparent));
        }

    }

    inner class DateEpgListHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val EPGdate: TextView = itemView.findViewById(R.id.date_word)
        val EPGdateint: TextView = itemView.findViewById(R.id.date_int)
        val Parent: LinearLayout = itemView.findViewById(R.id.parentView2)

        init {
            itemView.findViewById<LinearLayout>(R.id.parentView).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v != null) {
                clicklistener.onItemClick(v, adapterPosition)
            }
        }
    }

    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        clicklistener = itemClickListener
    }

    interface RecyclerViewClickListener {
        fun onItemClick(v: View, position: Int)
    }

}
