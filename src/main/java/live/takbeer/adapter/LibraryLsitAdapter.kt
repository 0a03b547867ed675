/*
 * Shows the items of a category as video_card rows, loading and rounding each thumbnail through
 * Glide and filling the channel, heading and detail text. It also holds the parent category list
 * and a CatID for the whole adapter. Any CatID other than "0" gives every row a VOD label and a
 * lighter background. A tap uses the item's itemListPosition to look up its category in
 * parentList, then starts PlayerActivity with that category and both lists. The Context comes from
 * inflation, so onCreateViewHolder must run before binding.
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

/**
 * datlist supplies one row per item; parentList is indexed by each item's itemListPosition; CatID
 * is compared with "0" ignoring case.
 */
class LibraryLsitAdapter(internal var datlist: ArrayList<CatListDetailResponse>, internal var parentList: ArrayList<CategoryDetailResponse>,internal var CatID:String) :
    RecyclerView.Adapter<LibraryLsitAdapter.HorizontalViewHolder>() {
    lateinit var context: Context
    private lateinit var clicklistener: LibraryLsitAdapter.RecyclerViewClickListener
    lateinit var descp: String

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.video_card, parent, false)
        context = view.context
        return HorizontalViewHolder(view)

    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // Cancels this recycled holder's pending image load, so a late result from the earlier row
        // cannot replace the new thumbnail.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(datlist[position].image)
            .into(object : CustomTarget<Bitmap?>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    holder.cardImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(resource, 12))

                }

                // Glide calls this when the request is cleared, so the view drops a bitmap that
                // may be reused.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.cardImage.setImageDrawable(placeholder)
                }
            })

        holder.cardTitle.setText(datlist[position].channelName)
        holder.liveHeadProg.setText(datlist[position].programHead)
        holder.liveProg.setText(datlist[position].programDetail)
        // A null detail becomes "null" here and does not match the empty check, so only an empty
        // string gets the fallback text.
        descp = datlist[position].programDetail.toString()
        // Fallback description when no description is set
        if (descp.equals("")) {
            holder.liveProg.setText("Takbeer TV is a free-to-air Islamic TV Channel based in the United Kingdom. It can be viewed on Sky channel 749 as well as online and by certain satellite services")
        }

        // CatID is fixed for the adapter, so every row takes the same branch: "0" keeps the
        // layout's own label and background, while "12" sets the VOD text and the card_bacg_lite
        // background.
        if(!(CatID.equals("0",ignoreCase = true))){
            holder.liveCathup.setText(R.string.vod)
            holder.liveCathUpBG.setBackgroundResource(R.drawable.card_bacg_lite)
        }

        holder.ParentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val url = datlist[position].url
                val videoplayer = Intent(context, PlayerActivity::class.java)
                videoplayer.putExtra("VideoID", url)
                videoplayer.putExtra("VideoTitle", datlist[position].programHead)
                // itemListPosition must be non-null and a valid index into parentList; a value of
                // 2 reads parentList[2], while null throws at the !! operator.
                videoplayer.putExtra("CategoryID", parentList[datlist[position].itemListPosition!!].categoryId)
                videoplayer.putExtra("CategoryTitle", parentList[datlist[position].itemListPosition!!].name)
                // Both lists go in as Serializable ArrayList extras, so their elements must be
                // serializable when the intent is sent.
                videoplayer.putExtra("VideoList", datlist)
                videoplayer.putExtra("parentList", parentList)

                context.startActivity(videoplayer)
            }
        })


    }

    override fun getItemCount(): Int {
        return datlist.size;
    }

    /**
     * Caches the card's view lookups once per holder, so each bind only sets text and images.
     */
    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

        var ParentView = itemView.findViewById<LinearLayout>(R.id.card_view)
        var cardImage: ImageView = itemView.findViewById(R.id.video_thumbnail)
        var imageTarget: CustomTarget<Bitmap?>? = null
        var cardTitle: TextView = itemView.findViewById(R.id.video_title)
        var liveCathUpBG: RelativeLayout = itemView.findViewById(R.id.live_catchup_bacg)
        var progLayt: RelativeLayout = itemView.findViewById(R.id.video_stats_line)
        var liveCathup: TextView = itemView.findViewById(R.id.live_catchup)
        var liveHeadProg: TextView = itemView.findViewById(R.id.np_head_txt)
        var liveProg: TextView = itemView.findViewById(R.id.np_txt)

        init {
            // Selecting the heading and detail views lets marquee scrolling run, since Android
            // only animates a selected TextView.
            liveHeadProg.isSelected = true
            liveProg.isSelected = true

        }
        /**
         * Passes the tap and adapter position to the listener from setClickListener, which must be
         * called first because the field is lateinit.
         */
        override fun onClick(view: View?) {
            if (view != null) {
                clicklistener.onItemClick(view, getAdapterPosition())
            }
        }



    }

    /**
     * Stores the listener that each holder's onClick forwards to.
     */
    fun setClickListener(itemClickListener: LibraryLsitAdapter.RecyclerViewClickListener) {
        clicklistener = itemClickListener

    }
    interface RecyclerViewClickListener {
        fun onItemClick(v: View?, position: Int)
    }
}
