/*
 * Shows a vertical list of channel items passed in through the launching intent, under a toolbar
 * titled from the same extras. onCreate reads the two serialized lists, the title and the category
 * id, then hands them to MainListViewMoreListAdapter, which renders the rows.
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

class LibraryActivity : AppCompatActivity() {


    private lateinit var ViewMoreList: RecyclerView
    private lateinit var thisActivity: Activity
    private lateinit var layoutManager: LinearLayoutManager
    internal var itemListChnl: ArrayList<CatListDetailResponse> = ArrayList()
    internal var itemParntListChnl: ArrayList<CategoryDetailResponse> = ArrayList()

    private lateinit var ItemTitle: String
    private lateinit var CategoryID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_more)

        thisActivity = this
        val window = thisActivity.window
        // Translucent status must be cleared and system bar backgrounds enabled, or the
        // statusBarColor set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(thisActivity, R.color.colorPrimaryDark)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        val extras = intent.extras

        if (extras != null) {
            // These extras are required: a missing list key gives null and the cast to a non-null
            // ArrayList throws, while a missing string key becomes the text "null" through
            // toString.
            itemListChnl = extras.getSerializable("itemListChnl") as ArrayList<CatListDetailResponse>
            itemParntListChnl = extras.getSerializable("itemParentListChnl") as ArrayList<CategoryDetailResponse>
            ItemTitle = extras.getString("ItemTitle").toString()
            CategoryID=extras.getString("CategoryID").toString()
        }
        // If the intent carried no extras, ItemTitle is never assigned and reading it here throws.
        toolbar.title = ItemTitle


        ViewMoreList = findViewById<RecyclerView>(R.id.view_more_list)
        layoutManager = LinearLayoutManager(thisActivity)
        ViewMoreList.layoutManager = layoutManager
        ViewMoreList.adapter = MainListViewMoreListAdapter(itemListChnl, itemParntListChnl ,CategoryID)
    }
}
