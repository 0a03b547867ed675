/*
 * Shows a row of program cards from a list of CatListDetailResponse items, inflating
 * card_view_layout for each and filling in its image, title and detail text. Card and image sizes
 * depend on the category id given at construction. Images load through Glide into a target kept on
 * each holder, and that target is cleared before every new load. An item animates the first time a
 * higher position is bound, with a position-based argument only until the list first changes
 * scroll state. The host must call onItemClickListner before any card is tapped, since taps pass
 * the position, the whole list and the category id to that listener.
 */
package live.takbeer.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.util.ArrayList

import live.takbeer.R
import live.takbeer.helper.ImageHelper
import live.takbeer.response.CatListDetailResponse
import live.takbeer.utils.ItemAnimation

/**
 * datlist is the same list handed to the click listener, and getItemCount reads its current size.
 */
class PlayerHorizontalListAdapter(
    internal var datlist: ArrayList<CatListDetailResponse>, internal var CatID: String, internal var isEPG: String):RecyclerView.Adapter<PlayerHorizontalListAdapter.HorizontalViewHolder>() {

    /**
     * Set from the inflated view in onCreateViewHolder and used by Glide in onBindViewHolder,
     * which RecyclerView only calls on holders it has already created.
     */
    lateinit var context: Context
    lateinit var view: View
    /**
     * Overwritten on every bind with the current item's image; a null image gives the text "null"
     * through Kotlin's toString on a nullable value.
     */
    lateinit var imgUrl: String
    /**
     * Highest position animated so far; it starts at -1 so position 0 animates on its first bind.
     */
    private var lastPosition = -1
    /**
     * True until the attached list reports its first scroll state change, after which it stays
     * false.
     */
    private var on_attach = true
    private lateinit var monitemClicked: onitemClicked
    private val animation_type = 2

    /**
     * Receives the tapped position together with the whole list and category id, so the listener
     * can index the list itself.
     */
    interface onitemClicked {
        fun onitemClicked(
            position: Int,
            list: ArrayList<CatListDetailResponse>,
            catid: String)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlayerHorizontalListAdapter.HorizontalViewHolder {
        view = LayoutInflater.from(parent.context).inflate(
            R.layout.card_view_layout, parent, false
        )
        context = view.context
        return HorizontalViewHolder(view)
    }


    /**
     * Sizes the card from the category, replaces any pending image load, then sets the text and
     * runs the entry animation. For example, with CatID "4" the item and image are 420 pixels wide
     * and the image is 220 high; any other id gives 650 by 420.
     */
    override fun onBindViewHolder(
        holder: PlayerHorizontalListAdapter.HorizontalViewHolder,
        position: Int
    ) {
        val item = datlist[position]
        imgUrl= item.image.toString()

        if (CatID.equals("4")) {
            holder.itemView.layoutParams.width = 420
            holder.cardImage.layoutParams.width = 420
            holder.cardImage.layoutParams.height = 220
        } else {
            holder.itemView.layoutParams.width = 650
           holder.cardImage.layoutParams.width = 650
            holder.cardImage.layoutParams.height = 420
        }
        // The layout params were changed in place, which does not by itself start a new layout
        // pass.
        holder.cardImage.requestLayout()
        // Cancels the load started for the item this recycled holder showed before, so that bitmap
        // cannot arrive late over this item; on the first bind the target is still null.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(imgUrl)
            .placeholder(R.drawable.takbeercircle)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Shows the copy that ImageHelper.getRoundedCornerBitmap returns for the
                    // bitmap and 12, not the raw bitmap.
                    holder.cardImage.setImageBitmap(
                        ImageHelper.getRoundedCornerBitmap(resource, 12)
                    )
                }

                // The placeholder replaces the image when the load is cleared, as when the holder
                // is bound again, so a previously set bitmap does not stay in place.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.cardImage.setImageDrawable(placeholder)
                }
            })
            holder.cardTitle.text=item.programHead
            holder.dateTxt.text=item.programDetail
            setAnimation(holder.itemView, position)
    }

    override fun getItemCount(): Int {
        return datlist.size
    }


    inner class HorizontalViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView),View.OnClickListener {

        // Registers this holder as the item's click listener
        init {
            itemView.setOnClickListener(this)
        }
        var cardImage: ImageView = itemView.findViewById(R.id.logo)
        var imageTarget: CustomTarget<Bitmap>? = null
        var cardTitle: TextView = itemView.findViewById(R.id.title)
        var livecatchupbacg: RelativeLayout = itemView.findViewById(R.id.live_catchup_bacg)
        var livecatchup : TextView  = itemView.findViewById(R.id.live_catchup)
        var dateTxt: TextView = itemView.findViewById(R.id.date_txt)

        /**
         * adapterPosition is read at tap time, so it reflects where the holder is when the tap
         * happens.
         */
        override fun onClick(v: View?) {
            monitemClicked.onitemClicked(
                adapterPosition,
                datlist,CatID)
        }

    }

    /**
     * A scroll listener is added each time the adapter is attached, and none is removed here.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                on_attach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        super.onAttachedToRecyclerView(recyclerView)
    }
    private fun setAnimation(viewToAnimate: View, position: Int) { // If the bound view wasn't previously displayed on screen, it's animated
        // Binding a lower position again, as when scrolling back, skips the animation because
        // lastPosition only grows.
        if (position > lastPosition) {
            // While on_attach is true the position is passed, otherwise -1; for example items 0 to
            // 3 bound at start get 0 to 3, and item 7 reached after a scroll gets -1.
            ItemAnimation.animate(
                viewToAnimate,
                if (on_attach) position else -1,
                animation_type
            )
            lastPosition = position
        }
    }

    /**
     * Must be called before the first tap, because onClick calls monitemClicked with no check.
     */
    fun onItemClickListner(listner: onitemClicked) {
        this.monitemClicked = listner
    }

}
