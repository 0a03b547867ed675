/*
 * Shows program entries as cards, each with a thumbnail loaded through Glide, a heading, a detail
 * text and a date. `onCreateViewHolder` stores the inflated view's context in `context`, and
 * `onBindViewHolder` then uses it for Glide, so views must be created before any bind. Each holder
 * keeps its own Glide target so that a rebind can cancel the earlier load. Clicks on a card's
 * inner layout go to the listener given through `setClickListener`, along with the holder's
 * adapter position.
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
import live.takbeer.R
import live.takbeer.helper.ImageHelper
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse

class PlayerbtmListAdapter(
    internal var datlist: ArrayList<CatListDetailResponse>,
    internal var parentList: ArrayList<CategoryDetailResponse>,
    internal var CatID: String
) :
    RecyclerView.Adapter<PlayerbtmListAdapter.HorizontalViewHolder>() {
    /**
     * Must be set through `setClickListener` before any card is clicked; otherwise `onClick`
     * throws because the property is lateinit and never initialized.
     */
    private lateinit var clicklistener: RecyclerViewClickListener
    lateinit var context: Context
    lateinit var descp: String

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HorizontalViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.video_item_lsit, parent, false)
        context = view.getContext()
        return HorizontalViewHolder(view)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // Clearing the holder's earlier target cancels a load still running for a recycled row, so
        // an old bitmap cannot land on the newly bound item.
        Glide.with(context).clear(holder.imageTarget)
        holder.imageTarget = Glide.with(context)
            .asBitmap()
            .load(datlist.get(position).image)
            .into(object : CustomTarget<Bitmap>() {
                // A cleared load, as when the holder is bound again, empties the ImageView.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.cardImage.setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                ) {
                    // Each bitmap passes through `ImageHelper.getRoundedCornerBitmap` with 12
                    // before it is shown, rather than being set directly.
                    holder.cardImage.setImageBitmap(
                        ImageHelper.getRoundedCornerBitmap(
                            resource,
                            12
                        )
                    )
                }

            });
        holder.liveHeadProg.setText(datlist.get(position).programHead)
        holder.liveProg.setText(datlist.get(position).programDetail)
        holder.programdate.setText(datlist.get(position).programDate)
        // `descp` is one field shared by the adapter, so after each bind it holds only the detail
        // of the most recently bound item.
        descp = datlist.get(position).programDetail.toString()
        // Fall back to a default channel description when the program has none
        if (descp == "") {
            // This runs after the `setText` on the detail view, so for an empty detail the default
            // text replaces the empty string set just above.
            holder.liveProg.setText("Takbeer TV is a free-to-air Islamic TV Channel based in the United Kingdom. It can be viewed on Sky channel 749 as well as online and by certain satellite services")
        }

    }

    override fun getItemCount(): Int {
        return datlist.size
    }

    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        this.clicklistener = itemClickListener
    }

    inner class HorizontalViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
        lateinit var cardImage: ImageView
        var imageTarget: CustomTarget<Bitmap>? = null
        lateinit var liveProg: TextView
        lateinit var liveHeadProg: TextView
        lateinit var programdate: TextView

        constructor(itemView: View) : super(itemView) {
            // Only the `card_view` layout gets the listener, so taps on other parts of the item
            // view outside it are not reported.
            itemView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
            cardImage = itemView.findViewById(R.id.video_thumbnail)
            liveHeadProg = itemView.findViewById(R.id.np_head_txt)
            liveProg = itemView.findViewById(R.id.np_txt)
            programdate = itemView.findViewById(R.id.programdate)

        }


        override fun onClick(v: View?) {
            // `adapterPosition` is read at click time, so it reflects the holder's current place
            // in the adapter and not the position it was bound at; it can be
            // `RecyclerView.NO_POSITION` while layout is pending.
            v?.let { clicklistener.onPlayerItemClick(it, adapterPosition) }
        }


    }

    interface RecyclerViewClickListener {
        fun onPlayerItemClick(v: View, position: Int)
    }

}
