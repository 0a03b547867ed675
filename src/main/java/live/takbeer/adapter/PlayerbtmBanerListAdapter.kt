/*
 * Binds ad entries to cards, each showing a Glide-loaded bitmap with rounded corners plus the
 * program name and details. Each holder remembers its Glide target, so rebinding a recycled card
 * first clears the previous request before starting a new one. Clicks on a card go to the
 * RecyclerViewClickListener along with the holder's adapter position. setClickListener must be
 * called before the first click.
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

import live.takbeer.R
import live.takbeer.helper.ImageHelper
import live.takbeer.response.AdDetailResponse

class PlayerbtmBanerListAdapter(internal var datlist: ArrayList<AdDetailResponse>) :
    RecyclerView.Adapter<PlayerbtmBanerListAdapter.HorizontalViewHolder>() {
    private lateinit var clicklistener: RecyclerViewClickListener
    /**
     * Taken from the inflated view in onCreateViewHolder, which always runs before
     * onBindViewHolder uses it.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {

        val mView =
            LayoutInflater.from(parent.context).inflate(R.layout.video_item_lsit, parent, false)
        context = mView.context
        return HorizontalViewHolder(mView)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // Cancels the load started by this holder's earlier bind, so a late bitmap from an old
        // position cannot land on this card.
        Glide.with(context).clear(holder.imageTarget)
        // The returned target is kept on the holder so the next bind can clear it.
        holder.imageTarget = Glide.with(context).asBitmap().load(datlist[position].imageLink).into(object :
            CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // The bitmap is rounded by ImageHelper with radius 12 before it is shown.
                holder.cardImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(resource, 12))
            }

            // A cleared request, as when the holder is bound again, empties the view.
            override fun onLoadCleared(placeholder: Drawable?) {
                holder.cardImage.setImageDrawable(placeholder)
            }
        })
        // Text is set at once, without waiting for the image load.
        holder.liveHeadProg.text = datlist[position].programName
        holder.liveProg.text = datlist[position].programDetails
    }

    override fun getItemCount(): Int {
        return datlist.size
    }


    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        this.clicklistener = itemClickListener
    }

    inner class HorizontalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        // Registers this holder as the card's click listener
        init {
            itemView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
        }
        var cardImage: ImageView = itemView.findViewById(R.id.video_thumbnail)
        var imageTarget: CustomTarget<Bitmap>? = null
        var liveHeadProg: TextView = itemView.findViewById(R.id.np_head_txt)
        var liveProg: TextView = itemView.findViewById(R.id.np_txt)

        override fun onClick(v: View?) {
            if (v != null) {
                // If the item has been removed, adapterPosition is RecyclerView.NO_POSITION (-1),
                // and that value reaches the listener as is.
                clicklistener.onPlayerbannerItemClick(v, adapterPosition)
            }
        }
    }

    /**
     * Implemented by the host to handle card clicks.
     */
    public interface RecyclerViewClickListener {
        fun onPlayerbannerItemClick(v: View?, position: Int)

    }
}
