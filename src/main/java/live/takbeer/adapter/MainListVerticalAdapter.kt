/*
 * Builds a vertical list of category rows, each holding its own horizontal RecyclerView, followed
 * by one footer row. getItemCount adds one slot past the categories, and getItemViewType turns
 * that slot into the footer and the other positions into category rows. onCreateViewHolder and
 * onBindViewHolder then pick the holder and its binding from that type. Position 1 gets a banner
 * adapter, position 0 is collapsed out of sight, and later rows get a horizontal adapter over
 * their listDetails.
 */
package live.takbeer.adapter

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import live.takbeer.BuildConfig
import live.takbeer.R
import live.takbeer.activity.MainListViewMoreActivity
import live.takbeer.helper.SharedHelper
import live.takbeer.response.CategoryDetailResponse
import java.io.Serializable

/**
 * Positions index straight into datalist, so datalist[1] feeds the banner row and
 * datalist[position] feeds every other category row.
 */
class MainListVerticalAdapter (internal var datalist: ArrayList<CategoryDetailResponse>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * Each view type maps to a layout and holder; the footer inflates its own layout, and an
     * unknown type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.main_vertical_list,
                        parent,
                        false)

                HorizontalListViewHolder(itemView)
            }

            TYPE_FOOTER->{
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_footer,
                        parent,
                        false)

                FooterViewHolder(itemView)
            }



            TYPE_HEADER -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.main_vertical_list,
                        parent,
                        false)

                HeaderViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,position: Int) {
        // A new horizontal layout manager is built on every bind, because a RecyclerView holds one
        // layout manager and the inner list is given this one below.
        val context = holder.itemView.context
        // Horizontal layout manager that never scrolls vertically
        var layoutManager = object : LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        when(holder) {
            is HorizontalListViewHolder -> {
                holder.horizontalList.layoutManager = layoutManager
                holder.horizontalList.setHasFixedSize(true)
                // Disabling nested scrolling keeps the inner horizontal list out of the outer
                // vertical list's nested scroll.
                holder.horizontalList.isNestedScrollingEnabled = false
                holder.horizontalListTitle.text = datalist[position].name
                Log.d("check","1")
                // A recycled holder may have shown row 0 or row 1, so size and links start afresh.
                holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.visibility = View.VISIBLE
                holder.viewMore.visibility = View.VISIBLE
                // Position 1 swaps in BannerViewAdapter and hides the view-more link;
                // datalist[1].listDetails must be non-null or the !! throws.
                if (position == 1) {

                    holder.horizontalList.adapter =
                        BannerViewAdapter(datalist[1].listDetails!!, datalist, true)
                    holder.horizontalListTitle.visibility = View.VISIBLE
                    holder.viewMore.visibility = View.GONE

                } else if(position == 0){
                    // Zero width and height plus GONE take row 0 out of the layout, while its
                    // position still counts in getItemCount.
                    holder.itemView.layoutParams.width = 0
                    holder.itemView.layoutParams.height = 0
                    holder.itemView.visibility = View.GONE
                }else {
                    // Positions 2 and up land here, and their listDetails must also be non-null.
                    holder.horizontalList.adapter =
                        MainListHorizontalAdapter(datalist[position].listDetails!!, datalist, false)
                }

                // The click uses the position captured at this bind and hands the row's name,
                // category id, listDetails and the whole list to MainListViewMoreActivity.
                holder.viewMore.setOnClickListener {
                    val intent = Intent(context, MainListViewMoreActivity::class.java)
                    intent.putExtra("ItemTitle", datalist[position].name)
                    intent.putExtra("CategoryID", datalist[position].categoryId)
                    intent.putExtra("itemListChnl", datalist[position].listDetails as Serializable)
                    intent.putExtra("itemParentListChnl", datalist)
                    context.startActivity(intent)

                }
            }

            is FooterViewHolder->{
                // The footer shows the app version name, and a tap opens the stored privacyPolicy
                // value as a URI through a view intent.
                holder.footerText.text = BuildConfig.VERSION_NAME
                val key = SharedHelper.getKey(context, "privacyPolicy")
                Log.d("privcy", "$key")
                holder.privacypolicy.setOnClickListener(View.OnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(key))
                    context.startActivity(browserIntent)
                })

            }
            is HeaderViewHolder -> {
                Log.d("check","HeaderViewHolder")
                holder.horizontalList.layoutManager = layoutManager
                // LinearSnapHelper.attachToRecyclerView throws if the list already has a fling
                // listener, so a rebound holder that got a snap helper earlier skips adding
                // another.
                if(holder.horizontalList.onFlingListener == null) {
                    val snapHelper = LinearSnapHelper()
                    snapHelper.attachToRecyclerView(holder.horizontalList)
                }
                holder.horizontalList.setHasFixedSize(true)
                holder.horizontalList.isNestedScrollingEnabled = false
                holder.viewMore.visibility = View.GONE
            }}
    }

    /**
     * One extra slot for the footer: with 5 categories there are 6 positions, 0 to 4 for
     * categories and 5 for the footer; an empty list yields only the footer at position 0.
     */
    override fun getItemCount() = datalist.size+1

    override fun getItemViewType(position: Int): Int {
        if( position == datalist.size)
        {
            return TYPE_FOOTER
        }
        return TYPE_ITEM
    }

    inner class HorizontalListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var horizontalList: RecyclerView = itemView.findViewById(R.id.horizontalList)
        var horizontalListTitle: TextView = itemView.findViewById(R.id.horizontalListTitle)
        var viewMore: TextView = itemView.findViewById(R.id.view_more)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var horizontalList: RecyclerView = itemView.findViewById(R.id.horizontalList)
        var horizontalListTitle: TextView = itemView.findViewById(R.id.horizontalListTitle)
        var viewMore: TextView = itemView.findViewById(R.id.view_more)
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var footerText: TextView = itemView.findViewById(R.id.footer_text)
        var privacypolicy: TextView = itemView.findViewById(R.id.privacypolicy)
    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; they only need to differ
     * from each other.
     */
    companion object {
        const val TYPE_FOOTER = 1
        const val TYPE_ITEM = 2
        const val TYPE_HEADER = 3
    }
}
