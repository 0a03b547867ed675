/*
 * Shows a list of program entries as rows of the vodlist layout in a RecyclerView. Each row gets
 * the entry's image as a rounded bitmap through Glide, plus its title, detail and date text.
 * Tapping a row starts PlayerActivity with the entry's fields, the category picked from parentList
 * by the entry's itemListPosition, and both whole lists as extras. context is taken from the first
 * inflated view, so binding relies on onCreateViewHolder having run first. setFilter swaps in a
 * copied list and redraws every row.
 */
package live.takbeer.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import live.takbeer.R
import live.takbeer.activity.PlayerActivity
import live.takbeer.helper.ImageHelper
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse

class MainListViewMoreListAdapter(internal var datlist: ArrayList<CatListDetailResponse>,
                                  internal var parentList: ArrayList<CategoryDetailResponse>,
                                  internal var CatID:String) : RecyclerView.Adapter<MainListViewMoreListAdapter.HorizontalViewHolder>() {
    /**
     * lateinit, so HorizontalViewHolder.onClick throws unless setClickListener was called first.
     */
    private lateinit var clicklistener: RecyclerViewClickListener
    /**
     * Set in onCreateViewHolder and then used by onBindViewHolder for Glide requests and for
     * starting the player.
     */
    lateinit var context: Context
    /**
     * Holds the detail text of whichever row was bound last, and is only checked for emptiness.
     */
    lateinit var descp:String

    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var parentView = itemView.findViewById<LinearLayout>(R.id.chanel_list)
        var cardImage: ImageView = itemView.findViewById(R.id.logo)
        /**
         * Remembers this holder's current Glide target so that a recycled holder can cancel its
         * earlier load.
         */
        var imageTarget: CustomTarget<Bitmap?>? = null
        var liveHeadProg: TextView = itemView.findViewById(R.id.title)
        var liveProg: TextView = itemView.findViewById(R.id.description)
        var progLayt: LinearLayout = itemView.findViewById(R.id.video_stats_line)
        var programdate: TextView = itemView.findViewById(R.id.programdate)


        init {
            this.liveHeadProg.isSelected = true
        }

        /**
         * Reports the holder's current adapter position rather than the position it had when it
         * was bound.
         */
        override fun onClick(v: View?) {
            v?.let { clicklistener.onItemClick(it, adapterPosition) }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.vodlist, parent, false)
        context=v.context
        return HorizontalViewHolder(v)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {

        // Clearing the old target first stops a late bitmap from the previous item landing in this
        // reused row.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(datlist[position].image)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // The loaded bitmap is redrawn with a corner radius of 12 before it is shown.
                    holder.cardImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(resource, 12))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // this is called when imageView is cleared on lifecycle call or for
                    // some other reason.
                    // if you are referencing the bitmap somewhere else too other than this imageView
                    // clear it here as you can no longer have the bitmap
                    holder.cardImage.setImageDrawable(placeholder)
                }
            })
        holder.liveHeadProg.text = datlist[position].programHead
        holder.liveProg.text = datlist[position].programDetail
        holder.programdate.text = datlist[position].programDate
        descp=datlist[position].programDetail.toString()
        // An empty detail string is replaced by a fixed channel description so the row never shows
        // a blank line.
        if (descp.equals(""))
        {
            holder.liveProg.text = "Takbeer TV is a free-to-air Islamic TV Channel based in the United Kingdom. It can be viewed on Sky channel 749 as well as online and by certain satellite services"

        }
        if(CatID.equals("0",true))
        {

        }
        // Row taps are handled here on parentView, with the position captured at bind time.
        holder.parentView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val url : String? = datlist[position].url
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtra("VideoID",url)
                intent.putExtra("VideoTitle", datlist[position].programHead)
                intent.putExtra("desc", datlist[position].programDetail)
                // itemListPosition must be non-null and a valid index into parentList, or this
                // throws when the row is tapped.
                intent.putExtra("CategoryID", parentList[datlist[position].itemListPosition!!].categoryId)
                intent.putExtra("CategoryTitle", parentList[datlist[position].itemListPosition!!].name)
                // Both lists go in as Serializable ArrayLists, so every element must be
                // serializable for the intent to be built.
                intent.putExtra("VideoList", datlist)
                intent.putExtra("parentList", parentList)
                intent.putExtra("Channel_ID", datlist[position].channelId)

                context.startActivity(intent)
            }



        })
    }

    override fun getItemCount(): Int {
        return datlist.size
    }

    /**
     * Supplies the listener that HorizontalViewHolder.onClick forwards to.
     */
    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        this.clicklistener = itemClickListener
    }

    interface RecyclerViewClickListener {
        fun onItemClick(v:View, position: Int)
    }

    fun setFilter(filterDataList: ArrayList<CatListDetailResponse>) {
        // A new list is built so that later changes to filterDataList don't reach the adapter.
        datlist = ArrayList()
        datlist.addAll(filterDataList)
        // Redraws every row because the whole list may have changed.
        notifyDataSetChanged()
    }

}
