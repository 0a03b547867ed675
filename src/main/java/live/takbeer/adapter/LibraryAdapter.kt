/*
 * Shows a list of library programmes as rows inflated from the vodlist layout, with a tap on any
 * row opening the player. Each bind loads the programme image through Glide as a bitmap, rounds
 * its corners with ImageHelper and fills the title, synopsis and date text. A tap starts
 * PlayerActivity with the row's url and name, a fixed "Library"/"VOD" category pair and the whole
 * list. The Context is captured in onCreateViewHolder and reused by every bind and click, so
 * inflation must run before any bind. RecyclerView always orders its calls that way. setFilter
 * replaces the rows with a copy of another list and redraws everything.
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
import live.takbeer.response.LibraryResponseList

class LibraryAdapter(internal var datlist: ArrayList<LibraryResponseList>) :
    RecyclerView.Adapter<LibraryAdapter.HorizontalViewHolder>() {
    lateinit var context: Context
    private lateinit var clicklistener: LibraryAdapter.RecyclerViewClickListener
    lateinit var descp: String

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.vodlist, parent, false)
        // All holders share this field; each inflation overwrites it with the same parent's
        // context.
        context = view.context
        return HorizontalViewHolder(view)

    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // Cancels a load still pending for this recycled holder, so an older image cannot land
        // after the new row is bound; on a holder's first bind imageTarget is null.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(datlist[position].programImage)
            .into(object : CustomTarget<Bitmap?>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // The radius 12 is passed to ImageHelper unchanged, in whatever units that
                    // helper uses.
                    holder.cardImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(resource, 12))

                }

                // Runs when the request is cleared, for example by the clear call above on rebind,
                // so the view stops showing a bitmap Glide may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.cardImage.setImageDrawable(placeholder)
                }
            })

        holder.liveHeadProg.setText(datlist[position].programName)
        holder.liveProg.setText(datlist[position].programSynopsis)
        holder.programdate.setText(datlist[position].programDate)
        // A null synopsis becomes the text "null", which is not empty, so the fallback below
        // covers only an empty string.
        descp = datlist[position].programSynopsis.toString()
        // Fallback description when the programme has no synopsis
        if (descp.equals("")) {
            holder.liveProg.setText("Takbeer TV is a free-to-air Islamic TV Channel based in the United Kingdom. It can be viewed on Sky channel 749 as well as online and by certain satellite services")
        }

            // This is the same view as cardImage, since both are found by R.id.logo, so the image
            // is made visible on every bind.
            holder.cirleimage.visibility = View.VISIBLE

        holder.ParentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // These extras are keyed by plain strings, and the receiving activity has to read
                // the same keys.
                val url = datlist[position].url
                val videoplayer = Intent(context, PlayerActivity::class.java)
                videoplayer.putExtra("VideoID", url)
                videoplayer.putExtra("VideoTitle", datlist[position].programName)
                videoplayer.putExtra("CategoryID", "Library")
                videoplayer.putExtra("CategoryTitle","VOD")
                // ArrayList implements Serializable; the elements must also be serializable when
                // the intent is sent.
                videoplayer.putExtra("VideoList", datlist)
                context.startActivity(videoplayer)
            }
        })


    }

    override fun getItemCount(): Int {
        return datlist.size;
    }

    /**
     * Caches view lookups; cardTitle and liveHeadProg name the same TextView, as do cardImage and
     * cirleimage for the image.
     */
    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

        var ParentView = itemView.findViewById<LinearLayout>(R.id.YT_parent)
        var cardImage: ImageView = itemView.findViewById(R.id.logo)
        var imageTarget: CustomTarget<Bitmap?>? = null
        var cardTitle: TextView = itemView.findViewById(R.id.title)
        var progLayt: LinearLayout = itemView.findViewById(R.id.chanel_list)
        var liveHeadProg: TextView = itemView.findViewById(R.id.title)
        var liveProg: TextView = itemView.findViewById(R.id.description)
        var programdate: TextView = itemView.findViewById(R.id.programdate)
        var cirleimage:ImageView=itemView.findViewById(R.id.logo)

        init {
            // Android only runs marquee scrolling on selected TextViews, so this enables it
            // wherever the layout sets that ellipsize mode.
            liveHeadProg.isSelected = true
            liveProg.isSelected = true

        }
        /**
         * Forwards the tap to the listener from setClickListener; because that field is lateinit,
         * it must be set before this runs.
         */
        override fun onClick(view: View?) {
            if (view != null) {
                clicklistener.onItemClick(view, getAdapterPosition())
            }
        }



    }

    fun setClickListener(itemClickListener: LibraryAdapter.RecyclerViewClickListener) {
        clicklistener = itemClickListener

    }
    interface RecyclerViewClickListener {
        fun onItemClick(v: View?, position: Int)
    }
    /**
     * Builds a new list instead of keeping the caller's, so later edits to filterDataList leave
     * the rows alone; filtering ten items down to three makes getItemCount return 3.
     */
    fun setFilter(filterDataList: ArrayList<LibraryResponseList>) {
        datlist= ArrayList()
        datlist.addAll(filterDataList)
        notifyDataSetChanged()
    }
}
