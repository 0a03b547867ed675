/*
 * Shows a channel's programme guide as a horizontal strip of dates above a vertical list of that
 * day's programmes. onCreateView reads the "Channelid" argument and calls Getdateslist, which
 * fetches the dates, builds the date strip and at once requests the schedule for the first date.
 * Getupcominglist packs the date and channel id into a query map for Getupcomingschedule. When
 * that response marks the guide as available, Getscheduledlist installs a new adapter and scrolls
 * to the live programme; otherwise the no-EPG text is shown. Tapping a date runs onItemClick,
 * which stores the index in the date adapter's shared row_index and reloads the schedule for that
 * date.
 */
package live.takbeer.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import live.takbeer.R
import live.takbeer.adapter.DateEpgListAdapter
import live.takbeer.adapter.PlayerEpgAdapter
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.response.EPGDetailsResponse
import live.takbeer.response.EPGDetailsResponseList
import live.takbeer.response.GetDateList
import live.takbeer.response.GetDateResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayerEPGFragment : Fragment() , PlayerEpgAdapter.RecyclerViewClickListener
    ,DateEpgListAdapter.RecyclerViewClickListener{

    private lateinit var noepg: TextView
    private lateinit var Datelayout: RecyclerView
    private lateinit var Dateadapter: DateEpgListAdapter
    private lateinit var epglisparent: LinearLayout
    private lateinit var layoutManager: GridLayoutManager
    private var thisActivity: Activity? = null
    private lateinit var playerEpgAdapter: PlayerEpgAdapter
    private lateinit var ListRecView: RecyclerView

    private var searchBar: RelativeLayout? = null
    // Records the bar's current state so that animateSearchBar can ignore a request for the state
    // it is already in.
    var isSearchBarHide = false
    private lateinit var searchRootLayout: LinearLayout

    // Filled from the dates response; onItemClick indexes it by the tapped position, so its order
    // must match the list given to the date adapter.
    internal var DateList = ArrayList<GetDateResponse>()
    internal var nextresponsedetails = ArrayList<EPGDetailsResponse>()
    private var datestrings:String?=null

    internal var MainCatLists = ArrayList<EPGDetailsResponse>()
    // Set in onCreateView before any request is made, and read by Getupcominglist for every
    // schedule request.
    private lateinit var Channelid:String
    private lateinit var dateVale:String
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
        val view = inflater.inflate(R.layout.player_epg_list, container, false)
        ListRecView = view.findViewById(R.id.view_more_list)
        noepg=view.findViewById(R.id.egpnotavalaible)
        Datelayout=view.findViewById(R.id.dateslayout)
        epglisparent=view.findViewById(R.id.epglisparent)
        // Kept hidden until the dates response arrives, then shown in onResponse.
        Datelayout.visibility=View.GONE
        searchRootLayout = view.findViewById(R.id.search_root_layout)
        // The fragment must be created with arguments; arguments!! throws when there are none.
        Channelid= arguments!!.getString("Channelid").toString()
        Log.d("chanid",Channelid)
        Getdateslist()
        return view
    }

    fun Getdateslist()
    {
            apiInterface.getdates().enqueue(object : Callback<GetDateList>
            {
                override fun onResponse(call: Call<GetDateList>, response: Response<GetDateList>)
                {
                    if(response.isSuccessful)
                    {
                        Datelayout.visibility=View.VISIBLE
                        DateList=response.body()!!.dates!!
                        epgrowlist(DateList)
                        // Takes the first date as the default selection, so the response must
                        // contain at least one date.
                        dateVale= DateList[0].dateValue.toString()
                        Getupcominglist(dateVale)
                    }
                }

                override fun onFailure(call: Call<GetDateList>, t: Throwable)
                {
                    Log.d("NetworkError",t.message.toString())
                }
            })

    }

    fun epgrowlist(scheduledList: ArrayList<GetDateResponse>)
    {
        layoutManager = GridLayoutManager(thisActivity, 1, RecyclerView.HORIZONTAL, false)
        Datelayout.layoutManager = layoutManager
        // The date adapter takes the activity captured in onCreate as its context.
        Dateadapter = thisActivity?.let { DateEpgListAdapter(scheduledList, it) }!!
        Datelayout.adapter = Dateadapter
        Dateadapter.setClickListener(this);
    }

    fun Getupcominglist(dateValue: String) {
            val map = HashMap<String, String>()
            // The map becomes the request's parameters: the chosen date and this fragment's
            // channel id.
            map["current_date"] = dateValue
            map["channel_id"]= Channelid
            Getupcomingschedule(map)
    }

    fun Getupcomingschedule(map: HashMap<String, String>)
    {
        apiInterface.getepglist(map).enqueue(object : Callback<EPGDetailsResponseList> {
            override fun onResponse(call: Call<EPGDetailsResponseList>, response: Response<EPGDetailsResponseList>) {
                if (response.isSuccessful) {
                    // The comparison ignores case, so "yes" also counts as available.
                    if (response.body()!!.epgAvailable.equals("YES", ignoreCase = true)) {
                        nextresponsedetails = response.body()?.currentDayList!!
                        Getscheduledlist(nextresponsedetails)
                    }
                    else
                    {
                        noepg.visibility=View.VISIBLE
                    }
                }
            }

            override fun onFailure(call: Call<EPGDetailsResponseList>, t: Throwable) {
                // Every failure shows the same connectivity message, whatever the cause.
                Toast.makeText(thisActivity , "Check your internet connection", Toast.LENGTH_LONG).show()
            }
        })
    }



    private fun animateSearchBar(isHide: Boolean)
    {
        // Returns early when the requested state matches the current one, so a running animation
        // is not restarted.
        if (isSearchBarHide && isHide || !isSearchBarHide && !isHide) return
        isSearchBarHide=isHide
        // Moves the layout up by twice its own height to hide it; for a 60 px tall layout that is
        // -120, and 0 brings it back.
        val moveY = if (isHide) -2 * searchRootLayout.height else 0
        searchRootLayout.animate().translationY(moveY.toFloat())
            .setStartDelay(100)
            .setDuration(300)
            .start()
    }


    fun Getscheduledlist(scheduledList: ArrayList<EPGDetailsResponse>) {
        // A new layout manager and adapter are made on every schedule load, so picking another
        // date replaces the whole list.
        layoutManager = GridLayoutManager(thisActivity, 1, RecyclerView.VERTICAL, false)
        ListRecView.layoutManager = layoutManager
        playerEpgAdapter = PlayerEpgAdapter(scheduledList)
        ListRecView.adapter = playerEpgAdapter
        // Scroll to the programme that is currently live
        for (i in 0 until scheduledList.size) {
            // The loop does not stop at the first match, so when several items are LIVE the list
            // ends up scrolled to the last one.
            if (scheduledList[i].playStatus.equals("LIVE", ignoreCase = true)) {
                Log.e("position", i.toString())
                ListRecView.layoutManager?.scrollToPosition(i)
            }
        }
    }

    override fun onPlayerbannerItemClick(v: View?, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onItemClick(v: View, position: Int)
    {
        // row_index is shared on the adapter class; it is set before notifyDataSetChanged so the
        // rebind sees the new selection.
        DateEpgListAdapter.row_index = position
        dateVale= DateList[position].dateValue.toString()
        // The schedule for the tapped date arrives asynchronously and then replaces the programme
        // list.
        Getupcominglist(dateVale)
        Datelayout.scrollToPosition(DateEpgListAdapter.row_index)
        Dateadapter.notifyDataSetChanged()
    }

}
