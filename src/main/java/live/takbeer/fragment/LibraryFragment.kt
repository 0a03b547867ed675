/*
 * Shows a searchable one-column list of library programmes fetched from the API. onCreateView
 * inflates the layout, finds the RecyclerView, starts the asynchronous Librarylist request and
 * sets the toolbar as the activity's action bar. A successful response replaces MainCatLists with
 * its vodList, and GenMainList attaches a new adapter to the list. The search action in the
 * options menu passes each text change to onQueryTextChange, which filters MainCatLists by
 * programme name and gives the matches to the adapter.
 */
package live.takbeer.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import live.takbeer.R
import live.takbeer.adapter.LibraryAdapter
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.response.LibraryResponse
import live.takbeer.response.LibraryResponseList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LibraryFragment : Fragment(), SearchView.OnQueryTextListener
{
    private lateinit var layoutManager: GridLayoutManager
    // Captured in onCreate and used as the context for the grid layout manager.
    private var thisActivity: Activity? = null
    private lateinit var libraryAdapter: LibraryAdapter
    private lateinit var ListRecView: RecyclerView
    // Full unfiltered list; every search filters from this list, not from what the adapter
    // currently shows.
    internal var MainCatLists = ArrayList<LibraryResponseList>()
    internal var apiInterface=ApiClient.retrofit.create(ApiInterface::class.java)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thisActivity = activity
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_library, container, false)
        ListRecView = view.findViewById(R.id.view_more_list)
        // The request is asynchronous, so the view is returned before the list has data; the
        // adapter is attached only when onResponse runs.
        Getvideolist()
        val toolbar: Toolbar = view.findViewById(R.id.toolbars)
        toolbar.title = ""
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        return view
    }


    fun Getvideolist()
    {
        apiInterface.Librarylist().enqueue( object : Callback<LibraryResponse>{
            override fun onResponse(call: Call<LibraryResponse>, response: Response<LibraryResponse>)
            {
                // Responses that are not successful are ignored, so the list stays empty.
                if(response.isSuccessful)
                {
                    // Replaces rather than appends, so MainCatLists always holds the latest
                    // response's list.
                    MainCatLists=response.body()!!.vodList!!
                    GenMainList(MainCatLists)
                }
            }

            override fun onFailure(call: Call<LibraryResponse>, t: Throwable) {
                Log.d("EPGResponseList",t.message.toString())
            }


        })
    }

    fun GenMainList(mainCatLists: ArrayList<LibraryResponseList>)
    {
            // A span count of 1 with vertical orientation lays the items out as a plain single
            // column.
            layoutManager = GridLayoutManager(thisActivity, 1, RecyclerView.VERTICAL, false)
            ListRecView.layoutManager=layoutManager
            libraryAdapter=LibraryAdapter(mainCatLists)
            ListRecView.adapter=libraryAdapter
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items already in the menu so that only this fragment's menu is inflated.
        menu.clear()
        inflater.inflate(R.menu.main, menu)
        val item = menu.findItem(R.id.action_search)
        var searchView: SearchView? = null
        if (item != null) {
            // The cast requires the action_search item's action view to be an androidx SearchView.
            searchView = item.actionView as SearchView
        }
        searchView?.setOnQueryTextListener(this)
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Both the query and each name are lowercased with the default locale, so matching ignores
        // case; typing "Quran" becomes "quran" and matches a name such as "Quran Recitation".
        val userInput: String? = newText?.lowercase(Locale.getDefault())
        val newList = ArrayList<LibraryResponseList>()
        for (categoryList in MainCatLists) {
            val name: String? = categoryList.programName?.lowercase(Locale.getDefault())
            // Entries whose programName is null never match any query.
            if (name != null && name.contains(userInput.toString())) {
                newList.add(categoryList)
            }
        }
        // Before a successful response there is no adapter, and nothing to filter.
        if (::libraryAdapter.isInitialized) libraryAdapter.setFilter(newList)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to SearchView; the filtering already happens on
        // every text change.
        return false
    }


}
