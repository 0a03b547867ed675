/*
 * Shows one day's programme schedule by chaining two requests. onCreateView binds the list and
 * calls Getdateslist. That callback takes the first date from getdates and, with the channel id
 * from R.string.epg_channel_id, calls Getschedule. Getschedule's callback sets an
 * EPGVerticalListFragAdapter over currentDayList. Nothing appears unless both replies succeed, and
 * failures are only logged under NetworkError.
 */
package live.takbeer.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import live.takbeer.R
import live.takbeer.adapter.EPGVerticalListFragAdapter
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.response.EPGDetailsResponseList
import live.takbeer.response.GetDateList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The EPG tab: the first date from getdates, and that day's schedule of the channel named by
 * R.string.epg_channel_id.
 */
class EPGFragment : Fragment() {
    /**
     * Captured in onCreate so that onCreateView can build the layout manager with it.
     */
    private var thisActivity: Activity? = null
    private lateinit var ListRecView: RecyclerView
    internal var apiInterface = ApiClient.retrofit.create(ApiInterface::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thisActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_epg, container, false)
        ListRecView = view.findViewById(R.id.epg_list)
        ListRecView.layoutManager = GridLayoutManager(thisActivity, 1, RecyclerView.VERTICAL, false)
        Getdateslist()
        return view
    }

    fun Getdateslist() {
        apiInterface.getdates().enqueue(object : Callback<GetDateList> {
            override fun onResponse(call: Call<GetDateList>, response: Response<GetDateList>) {
                if (response.isSuccessful) {
                    val map = HashMap<String, String>()
                    // Only the first date in the reply is used. The map then holds current_date
                    // set to that date and channel_id set to the string resource.
                    map["current_date"] = response.body()!!.dates!![0].dateValue.toString()
                    map["channel_id"] = getString(R.string.epg_channel_id)
                    // The schedule request has to wait for this reply, because its current_date
                    // comes from it.
                    Getschedule(map)
                }
            }

            override fun onFailure(call: Call<GetDateList>, t: Throwable) {
                Log.d("NetworkError", t.message.toString())
            }
        })
    }

    fun Getschedule(map: HashMap<String, String>) {
        apiInterface.getepglist(map).enqueue(object : Callback<EPGDetailsResponseList> {
            override fun onResponse(call: Call<EPGDetailsResponseList>, response: Response<EPGDetailsResponseList>) {
                // The epgAvailable check ignores case, so "yes" passes as well as "YES". Any other
                // value leaves the list empty.
                if (response.isSuccessful && response.body()!!.epgAvailable.equals("YES", ignoreCase = true)) {
                    ListRecView.adapter = EPGVerticalListFragAdapter(response.body()!!.currentDayList!!)
                }
            }

            override fun onFailure(call: Call<EPGDetailsResponseList>, t: Throwable) {
                Log.d("NetworkError", t.message.toString())
            }
        })
    }
}
