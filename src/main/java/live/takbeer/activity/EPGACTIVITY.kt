/*
 * Shows a vertical list of channel items for one category. onCreate reads two serialized lists, a
 * title and a category ID from the launching intent's extras, puts the title on the toolbar, and
 * hands both lists and the ID to MainListViewMoreListAdapter inside a linear RecyclerView.
 */
package live.takbeer.activity

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import live.takbeer.R
import live.takbeer.adapter.MainListViewMoreListAdapter
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse

class EPGACTIVITY: AppCompatActivity() {

    private lateinit var thisActivity: Activity
    private lateinit var ViewMoreList: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var ItemTitle: String
    private lateinit var CategoryID: String
    internal var itemListChnl: ArrayList<CatListDetailResponse> = ArrayList()
    internal var itemParntListChnl: ArrayList<CategoryDetailResponse> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_more)
        thisActivity=this
        // Clearing the translucent flag and enabling system bar backgrounds is what lets the
        // statusBarColor below take effect; with a translucent status bar the color is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(thisActivity, R.color.colorPrimaryDark)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val extra = intent.extras
        // The launching intent must carry these extras, because ItemTitle and CategoryID are
        // lateinit, are assigned only here, and are read right after this block.
        if (extra != null) {
            itemListChnl = extra.getSerializable("itemListChnl") as ArrayList<CatListDetailResponse>
            // The extra key is itemParentListChnl, spelled differently from the field, so senders
            // must use this exact key.
            itemParntListChnl = extra.getSerializable("itemParentListChnl") as ArrayList<CategoryDetailResponse>
            // Calling toString() on a missing string gives the text "null", so an absent title or
            // ID shows up as that word instead of failing.
            ItemTitle = extra.getString("ItemTitle").toString()
            CategoryID = extra.getString("CategoryID").toString()
        }
        toolbar.title = ItemTitle
        ViewMoreList = findViewById(R.id.view_more_list)
        layoutManager = LinearLayoutManager(thisActivity)
        ViewMoreList.layoutManager = layoutManager
        ViewMoreList.adapter = MainListViewMoreListAdapter(itemListChnl, itemParntListChnl, CategoryID)

    }
}
