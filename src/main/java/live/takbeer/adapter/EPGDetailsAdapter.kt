/*
 * Shows a list of programme cards from datlist, each with a rounded bitmap thumbnail, a heading
 * and a detail line. onCreateViewHolder inflates a card and stores its context, which
 * onBindViewHolder then uses for every Glide load. Taps on a card go through the view holder to
 * the listener given to setClickListener. That listener is a lateinit field, so it must be set
 * before any card is tapped.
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
import live.takbeer.response.RecentlyAddedList

class EPGDetailsAdapter(
    internal var datlist: ArrayList<RecentlyAddedList>
) :
    RecyclerView.Adapter<EPGDetailsAdapter.HorizontalViewHolder>() {
    private lateinit var clicklistener: RecyclerViewClickListener
    /**
     * Set in onCreateViewHolder from the inflated view, so it is ready before the first bind call.
     */
    lateinit var context: Context
    lateinit var descp: String

    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var cardImage: ImageView
        /**
         * Holds this holder's pending Glide load, so a rebind can cancel it and a recycled card
         * never shows an older row's image.
         */
        var imageTarget: CustomTarget<Bitmap?>? = null
        var liveProg: TextView
        var liveHeadProg: TextView

        init {
            itemView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
            cardImage = itemView.findViewById(R.id.video_thumbnail)
            liveHeadProg = itemView.findViewById(R.id.np_head_txt)
            liveProg = itemView.findViewById(R.id.np_txt)
        }

        override fun onClick(v: View?) {
            if (v != null) {
                // adapterPosition may be RecyclerView.NO_POSITION (-1) if the row was removed
                // before the tap was handled; it is passed on as is.
                clicklistener.onEPGPlayerItemClick(v, adapterPosition)
            }
        }
    }

    interface RecyclerViewClickListener {
        fun onEPGPlayerItemClick(v: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.video_item_lsit,
            parent,
            false
        )
        context = view.context
        return HorizontalViewHolder(view)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // Cancels the holder's previous load before starting a new one; on the first bind
        // imageTarget is still null.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(datlist[position].image)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    holder.cardImage.setImageBitmap(
                        ImageHelper.getRoundedCornerBitmap(
                            resource,
                            12
                        )
                    )
                }

                // Runs when the load is cleared, for example by the clear on rebind, so the view
                // drops a bitmap that Glide may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.cardImage.setImageDrawable(placeholder)
                }
            })
        holder.liveHeadProg.text = datlist[position].programHead
        holder.liveProg.text = datlist[position].programDetail

        // If programDetail is null, toString gives "null" rather than "", so the fallback below
        // applies only to an empty detail.
        descp = datlist[position].programDetail.toString()

        // Fall back to a default channel description when the programme has none
        if (descp == "") {
            holder.liveProg.text =
                "Sample Channel is a free-to-air Islamic TV Channel based in the United Kingdom. It can be viewed on Sky channel 749 as well as online and by certain satellite services"
        }
    }

    /**
     * The count follows datlist directly, so changes to the list need a notify call before the
     * list redraws.
     */
    override fun getItemCount() = datlist.size
    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        this.clicklistener = itemClickListener
    }
}
