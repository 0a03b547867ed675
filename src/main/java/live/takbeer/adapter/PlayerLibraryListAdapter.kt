/*
 * Binds a list of LibraryResponseList items into video_item_lsit rows that show a rounded
 * thumbnail, name, synopsis and date. Each bind clears the holder's earlier Glide target before
 * loading the new image, so a recycled row does not keep the previous item's bitmap. An empty
 * synopsis is replaced with a fixed channel description. Taps on a row's card_view layout go to
 * the listener given to setClickListener, along with the tapped view and position, so that call
 * must come before rows can be tapped.
 */
package live.takbeer.adapter

import android.content.Context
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

import java.util.ArrayList

import live.takbeer.R
import live.takbeer.helper.ImageHelper
import live.takbeer.response.LibraryResponseList

class PlayerLibraryListAdapter(
    internal var datlist: ArrayList<LibraryResponseList>):
    RecyclerView.Adapter<PlayerLibraryListAdapter.HorizontalViewHolder>() {

    /**
     * Holds only the synopsis of the row bound most recently; it is rewritten on each bind and
     * read just for the empty check.
     */
    lateinit var descp: String

     private  lateinit  var clicklistener: RecyclerViewClickListener

    interface RecyclerViewClickListener{
        fun onPlayerlibraryItemClick(v : View, position:Int )
    }

    /**
     * Taken from the inflated row in onCreateViewHolder, which RecyclerView runs before any bind
     * of that holder, and used by Glide.
     */
    lateinit var context: Context
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HorizontalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.video_item_lsit, parent, false
        )
        context = view.context
        return HorizontalViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: HorizontalViewHolder,
        position: Int
    ) {

        // No placeholder is used; the load bound before is cleared, which empties the view.
        Glide.with(context).clear(holder.imageTarget)
        // The new target is stored on the holder so the next bind of this holder can clear it.
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(
                datlist[position].programImage
            ).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Shows the copy that ImageHelper.getRoundedCornerBitmap returns for the
                    // bitmap and 12.
                    holder.cardImage.setImageBitmap(
                        ImageHelper.getRoundedCornerBitmap(resource, 12)
                    )
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.cardImage.setImageDrawable(placeholder)
                }

            })

        holder.liveHeadProg.text = datlist[position].programName
        holder.liveProg.text = datlist[position].programSynopsis
        holder.programdate.text=datlist[position].programDate
        // toString turns a null synopsis into "null", so the fallback only applies when the
        // synopsis is exactly empty.
        descp = datlist[position].programSynopsis.toString()

        // The fallback overwrites the synopsis text set a few lines above, so it must come after
        // that assignment.
        if (descp == ""){
            holder.liveProg.text = "Example Channel is a free-to-air Islamic TV Channel based in the United Kingdom. It can be viewed on Sky channel 749 as well as online and by certain satellite services"
        }
     }

    override fun getItemCount(): Int {
        return datlist.size
    }

    inner class HorizontalViewHolder( itemView: View)
        : RecyclerView.ViewHolder(itemView),View.OnClickListener{

        // Registers this holder as the card's click listener
        init {
            // Only the card_view layout gets the listener, not the whole row view.
            itemView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
        }
        var cardImage: ImageView = itemView.findViewById(R.id.video_thumbnail)
        var imageTarget: CustomTarget<Bitmap>? = null
        var liveHeadProg: TextView = itemView.findViewById(R.id.np_head_txt)
        var liveProg: TextView = itemView.findViewById(R.id.np_txt)
        var programdate:TextView=itemView.findViewById(R.id.programdate)

        override fun onClick(v: View?) {

             // Passes on the card that was clicked and the position the holder has at tap time.
             if (v != null) {
                 clicklistener.onPlayerlibraryItemClick(v,adapterPosition)
             }
        }

    }

    /**
     * Required before the first tap, since onClick calls the lateinit listener directly.
     */
    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
         this.clicklistener = itemClickListener
    }

}
