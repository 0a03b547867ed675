/*
 * Lists category names as title entries, each coloured white for category id "0" and yellow
 * otherwise. The entry at position 0 is always collapsed to zero size and hidden. Tapping a title
 * starts `MainListViewMoreActivity`, passing the category's name, id, its `listDetails` and the
 * whole category list as intent extras.
 */
package live.takbeer.adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import live.takbeer.R
import live.takbeer.activity.MainListViewMoreActivity
import live.takbeer.response.CategoryDetailResponse

class TopCatogryListAdapter(
    internal var datalist: ArrayList<CategoryDetailResponse>,

) :
    RecyclerView.Adapter<TopCatogryListAdapter.HorizontalListViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HorizontalListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.topcatgryadapter, parent, false)
        return HorizontalListViewHolder(view)
    }


    override fun onBindViewHolder(holder: HorizontalListViewHolder, position: Int) {
        val context = holder.itemView.context

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        holder.Titletxt.text = datalist.get(position).name

        // Keeps the bound category id on the holder as a string.
        holder.Catgry = datalist.get(position).categoryId.toString()


        // The comparison ignores case, so only the id "0" gets white text here.
        if (datalist.get(position).categoryId.equals("0",true)){
            holder.Titletxt.setTextColor(Color.WHITE)

        } else {
            holder.Titletxt.setTextColor(ContextCompat.getColor(context, R.color.yellow))
        }

        // The first entry is collapsed and hidden; a recycled holder that showed it is restored
        holder.itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        holder.itemView.visibility = View.VISIBLE
        if (position==0){
            holder.itemView.layoutParams.width = 0
            holder.itemView.layoutParams.height = 0
            // The hidden first entry is also given white text, whatever its id.
            holder.Titletxt.setTextColor(Color.WHITE)
            holder.itemView.visibility = View.GONE
        }





        // A new listener replaces the old one on every bind, and it reads `datalist` at the
        // position captured at bind time.
        holder.Titletxt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, MainListViewMoreActivity::class.java)
                intent.putExtra("ItemTitle", datalist.get(position).name)
                intent.putExtra("CategoryID", datalist.get(position).categoryId)
                // The cast requires `listDetails` to be `Serializable`; if it is not, the cast
                // throws `ClassCastException` at click time, before the activity starts.
                intent.putExtra("itemListChnl", datalist.get(position).listDetails as Serializable)
                // `datalist` is an `ArrayList`, so it goes in as a `Serializable` extra, and its
                // elements must also be serializable for the intent to be delivered.
                intent.putExtra("itemParentListChnl", datalist)
                context.startActivity(intent)


            }
        })

    }

    override fun getItemCount(): Int {
        return datalist.size
    }


    inner class HorizontalListViewHolder : RecyclerView.ViewHolder {
        lateinit var Catgry: String
        lateinit var Titletxt: TextView
        /**
         * `TitleView` and `check` are nullable because the layout may lack these ids; only
         * `Titletxt` is used when binding.
         */
        var TitleView: RelativeLayout?
        var check: LinearLayout?

        constructor(itemView: View) : super(itemView) {
            check = itemView.findViewById(R.id.check)
            TitleView = itemView.findViewById(R.id.title_view)
            Titletxt = itemView.findViewById(R.id.horizontalListTitle)


        }


    }


}
