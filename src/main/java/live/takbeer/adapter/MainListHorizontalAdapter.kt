/*
 * Adapter that shows category items as video cards in a horizontal RecyclerView. Each bind loads
 * the thumbnail through Glide into a per-holder target and rounds its corners. It also fills the
 * text fields and, when viewToggle is false, restyles the card as VOD. Tapping a card starts
 * PlayerActivity, passing the item's details and both lists as extras. The context captured at
 * inflation is reused by every later bind and click.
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
import android.widget.RelativeLayout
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

class MainListHorizontalAdapter(internal var datlist: ArrayList<CatListDetailResponse>,internal var parentList:ArrayList<CategoryDetailResponse>, internal var viewToggle : Boolean) : RecyclerView.Adapter<MainListHorizontalAdapter.HorizontalViewHolder>() {
    private var CategoryID: String? = null
    /**
     * Set from the first inflated view in onCreateViewHolder; binds and click handlers read it, so
     * touching it before any view is created throws UninitializedPropertyAccessException.
     */
    lateinit var  context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.video_card, parent, false)
        context = view.context
        return HorizontalViewHolder(view)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // A recycled holder may still have a pending load for its old position; clearing that
        // target first stops the old bitmap from landing on the new card.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context).asBitmap().load(datlist[position].image).into(object : CustomTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The rounded copy is made with a corner argument of 12 before it is shown, so the
                // raw bitmap is never set on the view.
                holder.cardImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(resource,12))
            }

            // Runs when the request is cleared, for example by the clear call at the start of the
            // next bind, so the card drops its old bitmap.
            override fun onLoadCleared(placeholder: Drawable?) {
                holder.cardImage.setImageDrawable(placeholder)
            }

        })
        holder.cardTitle.setText(datlist[position].channelName)
        holder.liveHeadProg.setText(datlist[position].programHead)
        holder.liveProg.setText(datlist[position].programDate)
        holder.skynumber.setText(datlist[position].skyEpgNo)

        // viewToggle is fixed for the whole adapter, so every card gets the same style; the true
        // case keeps the layout's own defaults.
        if(!viewToggle)
        {
            holder.liveCathup.setText(R.string.vod)
            holder.liveCathUpBG.setBackgroundResource(R.drawable.bookmark)
            holder.cirleimage.visibility=View.GONE
            holder.skynumber.visibility=View.GONE
            holder.skycircles.visibility=View.GONE
        }

        holder.ParentView.setOnClickListener {
            // The click lambda captures the position from this bind and reads datlist at that
            // index when the card is tapped.
            val videoUrl = datlist[position].url
            val intent = Intent(context, PlayerActivity::class.java)
            // itemListPosition indexes parentList; if it is null or out of range, the tap throws
            // instead of opening the player.
            intent.putExtra("CategoryID", "${parentList[datlist[position].itemListPosition!!].categoryId}")
            intent.putExtra("VideoID", videoUrl)
                // Category "0" shows the program detail as title instead of the program head
                if("${parentList[datlist[position].itemListPosition!!].categoryId}"=="0")
                {
                    intent.putExtra("VideoTitle", datlist[position].programDetail)
                }
                else
                {
                    intent.putExtra("VideoTitle", datlist[position].programHead)
                }

            intent.putExtra("CategoryTitle", parentList[datlist[position].itemListPosition!!].name)
            // Both ArrayLists go in as Serializable extras, so their elements must be serializable
            // or startActivity fails.
            intent.putExtra("VideoList", datlist)
            intent.putExtra("desc", datlist[position].programDetail)
            intent.putExtra("Channel_ID", datlist[position].channelId)
            intent.putExtra("parentList", parentList)
            context.startActivity(intent)
        }



    }

    override fun getItemCount(): Int {
        return datlist.size
    }

    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ParentView = itemView.findViewById<LinearLayout>(R.id.card_view)
        var cardImage: ImageView = itemView.findViewById(R.id.video_thumbnail)
        /**
         * Keeps the live Glide target so the next bind of this holder can clear it.
         */
        var imageTarget: CustomTarget<Bitmap>? = null
        var cirleimage: ImageView = itemView.findViewById(R.id.circle)
        var cardTitle: TextView = itemView.findViewById(R.id.video_title)
        var liveCathUpBG: RelativeLayout = itemView.findViewById(R.id.live_catchup_bacg)
        var liveCathup: TextView = itemView.findViewById(R.id.live_catchup)
        var liveHeadProg: TextView = itemView.findViewById(R.id.np_head_txt)
        var liveProg: TextView = itemView.findViewById(R.id.np_txt)
        var progLayt: RelativeLayout = itemView.findViewById(R.id.video_stats_line)
        var skynumber: TextView = itemView.findViewById(R.id.skynumber_live)
        var skycircles: ImageView = itemView.findViewById(R.id.skycircles)
        /**
         * Selected TextViews can scroll their text when the layout gives them marquee ellipsizing.
         */
        init {
            liveHeadProg.isSelected = true
            liveProg.isSelected = true

        }
    }

}
