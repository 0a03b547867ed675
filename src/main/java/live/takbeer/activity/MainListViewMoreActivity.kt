/*
 * Shows the intent-supplied channel list as a one-column grid, with a toolbar search box that
 * narrows it by program head. onCreate reads the extras, builds the adapter and loads a background
 * image through Glide. onCreateOptionsMenu wires the search view to this activity, and each text
 * change builds a filtered list from the full itemListChnl and passes it to the adapter's
 * setFilter, so the adapter must be built before any query arrives.
 */
package live.takbeer.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import live.takbeer.R
import live.takbeer.adapter.MainListViewMoreListAdapter
import live.takbeer.helper.SharedHelper
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse

class MainListViewMoreActivity : AppCompatActivity() ,SearchView.OnQueryTextListener{


    private lateinit var ViewMoreList: RecyclerView
    private lateinit var thisActivity: Activity
    private lateinit var viewmorelistbackground: RelativeLayout
    private lateinit var imagemain: ImageView
    private lateinit var layoutManager: GridLayoutManager

    private lateinit var Mainlistviewmore: MainListViewMoreListAdapter
    internal var itemListChnl: ArrayList<CatListDetailResponse> = ArrayList()
    internal var itemParntListChnl: ArrayList<CategoryDetailResponse> = ArrayList()

    private lateinit var ItemTitle: String
    private lateinit var CategoryID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_more)

        thisActivity = this
        val window = thisActivity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(thisActivity, R.color.colorPrimaryDark)
        val toolbar = findViewById<Toolbar>(R.id.toolbars)
        toolbar.title = ""

        setSupportActionBar(toolbar)
        val extras = intent.extras

        if (extras != null) {
            // Both list extras must be present: a missing key gives null and the cast to a
            // non-null ArrayList throws.
            itemListChnl = extras.getSerializable("itemListChnl") as ArrayList<CatListDetailResponse>
            itemParntListChnl = extras.getSerializable("itemParentListChnl") as ArrayList<CategoryDetailResponse>
            ItemTitle = extras.getString("ItemTitle").toString()
            CategoryID=extras.getString("CategoryID").toString()
        }

        ViewMoreList = findViewById<RecyclerView>(R.id.view_more_list)
        imagemain = findViewById<ImageView>(R.id.imagemain)
        viewmorelistbackground = findViewById<RelativeLayout>(R.id.viewmorelistbackground)


        // A span count of 1 makes this grid a single vertical column.
        layoutManager = GridLayoutManager(thisActivity, 1, GridLayoutManager.VERTICAL, false)
        ViewMoreList.layoutManager = layoutManager
        Mainlistviewmore = MainListViewMoreListAdapter(itemListChnl, itemParntListChnl, CategoryID)
        ViewMoreList.adapter = Mainlistviewmore

        // The image source comes from the stored "Appbg" key; imagemain gets the bitmap only once
        // loading succeeds, and onLoadCleared leaves the shown bitmap in place.
        Glide.with(this)
                .asBitmap()
                .load(SharedHelper.getKey(this.thisActivity,"Appbg"))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}


                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        imagemain.setImageBitmap(resource)

                    }
                })


        SharedHelper.getKey(this.thisActivity,"THEME")

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate( R.menu.main, menu )

        val searchItem = menu?.findItem( R.id.action_search )
        // The menu or item may be missing, so the search view is nullable and the listener is
        // attached only when it exists.
        val searchView: SearchView? = searchItem?.let { it.actionView as SearchView }

        searchView?.setOnQueryTextListener( this )

        return super.onCreateOptionsMenu( menu )
    }

    /**
     * Filtering always starts from the full itemListChnl, so deleting characters widens the
     * results again. Example: "Qu" becomes "qu", and an item whose programHead is "Quran"
     * lowercases to "quran" and is kept. An empty query keeps every item with a non-null
     * programHead, and items with a null programHead are never kept.
     */
    override fun onQueryTextChange(newText: String?): Boolean=run {

        val query = newText?.toLowerCase()
       val filteredModelList = java.util.ArrayList<CatListDetailResponse>()

        for (item: CatListDetailResponse in itemListChnl) {

             val programhead = item.programHead?.toLowerCase()



            if (programhead != null) {
                // A null newText becomes the text "null" here, so only heads containing that word
                // match.
                if (programhead.contains(query.toString())) {

                    filteredModelList.add(item)
                    }
                }

            }

             Mainlistviewmore.setFilter(filteredModelList)
            return@run true

        }

    /**
     * Returning false leaves submit handling to the SearchView's default, since filtering already
     * happens on each change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
return false
    }

}
