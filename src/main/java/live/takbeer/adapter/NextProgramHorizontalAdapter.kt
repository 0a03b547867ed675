/*
 * Shows a horizontal row of programme cards, one per NextprogramDetails_List entry. Each bind
 * loads the entry's programImage through Glide as a bitmap and displays the version returned by
 * ImageHelper.getRoundedCornerBitmap. It also sets the name and date text and, in VOD mode,
 * switches the badge to VOD and hides the circle and number views. A tap on a card goes to the
 * registered RecyclerViewClickListener together with the card's position and the whole datlist.
 * setClickListener therefore has to be called before the first tap, because the listener field is
 * lateinit.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.util.ArrayList

import live.takbeer.R
import live.takbeer.helper.ImageHelper
import live.takbeer.response.NextprogramDetails_List
import live.takbeer.response.Nextprogram_List

/**
 * The lists are kept as given, so getItemCount and every bind read whatever datlist holds at the
 * moment RecyclerView asks for it.
 */
class NextProgramHorizontalAdapter(internal var datlist : ArrayList<NextprogramDetails_List>, internal var parentList : ArrayList<Nextprogram_List>, internal var viewToggle : Boolean /* if true : epg , if false : rv (typicaly for vods)*/) : RecyclerView.Adapter<NextProgramHorizontalAdapter.HorizontalViewHolder>() {

    private lateinit var CategoryID: String
    private lateinit var clicklistener: RecyclerViewClickListener
    /**
     * Taken from the most recently inflated card and used by onBindViewHolder for Glide;
     * RecyclerView always creates a holder before binding it, so the field is set by the first
     * bind.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextProgramHorizontalAdapter.HorizontalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.video_card_player, parent, false)
        context = view.context
        return HorizontalViewHolder(view)
    }

    override fun onBindViewHolder(holder: NextProgramHorizontalAdapter.HorizontalViewHolder, position: Int) {

        // Clearing the target this holder used for its previous item cancels that load, so a late
        // bitmap for an old row cannot land on the recycled card. On a holder's first bind
        // imageTarget is still null.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(datlist.get(position).programImage)
            .into(object : CustomTarget<Bitmap>() {
                // The card shows the bitmap returned by the helper, not the raw decoded resource.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    holder.cardImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(resource, 12))
                }

                // Runs when Glide clears this target, including through the clear call at the top
                // of the next bind. It swaps in the given placeholder so the card stops showing a
                // bitmap Glide may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.cardImage.setImageDrawable(placeholder)
                }
            })

        holder.liveHeadProg.text = datlist.get(position).programName
        holder.liveProg.text = datlist.get(position).programDate

        // A true viewToggle leaves these views as they are in the layout, or as an earlier bind
        // left them.
        if(!viewToggle) {
            holder.liveCathup.setText(R.string.vod)
            holder.liveCathUpBG.setBackgroundResource(R.drawable.bookmark)
            holder.cirleimage.visibility = View.GONE
            holder.skynumber.visibility = View.GONE
            holder.skycircles.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return datlist.size
    }

    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        clicklistener = itemClickListener
    }

    /**
     * Implemented by NextProgramVerticalList, which passes clicks on to the screen.
     */
    interface RecyclerViewClickListener {
        fun onEPGItemClick(
            v: View,
            position: Int,
            datlist: ArrayList<NextprogramDetails_List>
        )
    }

    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var cardImage : ImageView
        var imageTarget: CustomTarget<Bitmap>? = null

        var cirleimage : ImageView
        var cardTitle : TextView
        var liveCathUpBG : RelativeLayout
        var liveCathup : TextView
        var liveHeadProg : TextView
        var liveProg : TextView
        var progLayt : RelativeLayout
        var skynumber : TextView
        var skycircles : ImageView

        init {
            // The click handler sits on the card_view container, so a tap anywhere on the card
            // reaches onClick.
            itemView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
            cardImage = itemView.findViewById(R.id.video_thumbnail)
            cirleimage = itemView.findViewById(R.id.circle)
            cardTitle = itemView.findViewById(R.id.video_title)
            liveCathUpBG = itemView.findViewById(R.id.live_catchup_bacg)
            liveCathup = itemView.findViewById(R.id.live_catchup)
            liveHeadProg = itemView.findViewById(R.id.np_head_txt)
            liveProg = itemView.findViewById(R.id.np_txt)
            progLayt = itemView.findViewById(R.id.video_stats_line)
            skynumber = itemView.findViewById(R.id.skynumber_live)
            skycircles = itemView.findViewById(R.id.skycircles)
            // A TextView's selected state is what lets marquee ellipsizing scroll, if the layout
            // sets it, so long names and dates can scroll inside a narrow card.
            liveHeadProg.setSelected(true);
            liveProg.setSelected(true);

        }

        override fun onClick(v: View?) {
            if (v!=null){
                // The position is the holder's current adapter position, which indexes into the
                // datlist sent with it.
                clicklistener.onEPGItemClick(v,adapterPosition, datlist)
            }
        }
    }
}
