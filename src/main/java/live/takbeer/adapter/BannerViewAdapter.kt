/*
 * Renders program cards with a rounded thumbnail, a title and a date, and opens PlayerActivity for
 * the tapped program. Each bind first clears the Glide request still attached to the recycled
 * holder. It then starts a bitmap load whose target rounds the image through ImageHelper before
 * showing it, and stores that target on the holder so the next bind can clear it. On a tap it
 * finds the program's parent category through itemListPosition in parentList. It then packs the
 * whole item list and category list into the intent alongside the chosen program's details.
 */
package live.takbeer.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.util.ArrayList

import live.takbeer.R
import live.takbeer.activity.PlayerActivity
import live.takbeer.helper.ImageHelper
import live.takbeer.helper.SharedHelper
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse

class BannerViewAdapter(
    datlist: ArrayList<CatListDetailResponse>,
    parentList: ArrayList<CategoryDetailResponse>,
    viewToggle: Boolean
) :
    RecyclerView.Adapter<BannerViewAdapter.HorizontalViewHolder>() {
    internal var datlist: ArrayList<CatListDetailResponse>
    internal var parentList: ArrayList<CategoryDetailResponse>
    /**
     * When false, each bind hides the title text view.
     */
    internal var viewToggle = false
    lateinit var context: Context
    private var CategoryID: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.video_card_live, parent, false)
        context = view.context
        return HorizontalViewHolder(view)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        Log.d("check", "BannerViewAdapter");
        // Clearing the previous target stops a slower, earlier load from painting an old thumbnail
        // into a row that now shows a different program.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(datlist[position].image)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    holder.video_thumbnail.setImageBitmap(ImageHelper.getRoundedCornerBitmap(
                        resource,
                        12
                    ))
                }

                // A cleared load, as when the holder is bound again, empties the thumbnail.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.video_thumbnail.setImageDrawable(placeholder)
                }
            })
        val Theme = SharedHelper.getKey(context, "THEME")
        holder.np_txt_Live.setText(datlist[position].programDetail)
        holder.np_starttime.setText(datlist[position].programDate)
        if (Theme.equals("true")) {
            holder.np_txt_Live.setTextColor(context.resources.getColor(R.color.black))
            holder.np_starttime.setTextColor(context.resources.getColor(R.color.black))
        } else {
            holder.np_txt_Live.setTextColor(context.resources.getColor(R.color.black))
            holder.np_starttime.setTextColor(context.resources.getColor(R.color.black))
        }
        if (!viewToggle) {
            holder.np_txt_Live.visibility = View.GONE
        }
        holder.ParentView.setOnClickListener(object : View.OnClickListener {
           
            override fun onClick(v: View) {
                // The item's url is what the player receives as VideoID.
                val url = datlist[position].url
                val mIntent = Intent(context, PlayerActivity::class.java)
                // itemListPosition indexes parentList, so it must be non-null and within
                // parentList's range, or the !! or the list lookup throws on tap; for example,
                // itemListPosition 2 sends parentList[2].categoryId as text.
                mIntent.putExtra("CategoryID", parentList[datlist[position].itemListPosition!!].categoryId.toString())
                mIntent.putExtra("VideoID", url)
                // A category id of "0" sends only the title; any other id also sends programDate
                // under the desc key.
                if (parentList[datlist[position].itemListPosition!!].categoryId.toString() == "0") {
                    mIntent.putExtra("VideoTitle", datlist[position].programDetail)
                } else {
                    mIntent.putExtra("VideoTitle", datlist[position].programDetail)
                    mIntent.putExtra("desc", datlist[position].programDate)
                }
                mIntent.putExtra("CategoryTitle", parentList[datlist[position].itemListPosition!!].name)
                // Both lists travel as Serializable ArrayLists, so every element must be
                // serializable for the intent to be delivered.
                mIntent.putExtra("VideoList", datlist)
                mIntent.putExtra("parentList", parentList)
                mIntent.putExtra("Channel_ID", datlist[position].channelId)
                context.startActivity(mIntent)
            }
        })
    }

    init {
        this.viewToggle = viewToggle
        this.parentList = parentList
        this.datlist = datlist
    }

    override fun getItemCount(): Int {
        return datlist.size
    }

    inner class HorizontalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var ParentView: CardView
        lateinit var np_txt_Live: TextView
        lateinit var video_thumbnail: ImageView
        lateinit var np_starttime: TextView
        lateinit var Livecatcup: RelativeLayout
        /**
         * Holds the Glide target of the latest bind so the next bind can clear it; it is null
         * before the first bind.
         */
        var imageTarget: CustomTarget<Bitmap?>? = null

        init {
            ParentView = itemView.findViewById(R.id.card_view)
            np_txt_Live = itemView.findViewById<TextView>(R.id.np_head_txt);
            video_thumbnail = itemView.findViewById<ImageView>(R.id.video_thumbnail);
            np_starttime = itemView.findViewById<TextView>(R.id.np_txt);
            Livecatcup = itemView.findViewById(R.id.live_catchup_bacg)
            // The live/catch-up background is made visible once, when the holder is created, and
            // binding never changes it.
            Livecatcup.visibility = View.VISIBLE

        }
    }
}
