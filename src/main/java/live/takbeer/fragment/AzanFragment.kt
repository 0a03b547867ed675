/*
 * Loads the prayer timings each time the view is created and lists them in a one-column vertical
 * grid. onCreateView inflates the layout, binds ListRecView and starts GetAzanTiming. Its async
 * callback builds an AzanListAdapter from the reply's prayerTime and sets it on the list. The
 * fragment registers itself as the adapter's click listener, but a click does nothing.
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
import live.takbeer.adapter.AzanListAdapter
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.response.AzarTimingResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The prayer timings from the backend, listed through AzanListAdapter.
 */
class AzanFragment : Fragment(), AzanListAdapter.RecyclerViewClickListener {
    /**
     * Captured in onCreate, which runs before onCreateView uses it for the layout manager.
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
        val view = inflater.inflate(R.layout.fragment_azan, container, false)
        ListRecView = view.findViewById(R.id.azan_list)
        ListRecView.layoutManager = GridLayoutManager(thisActivity, 1, RecyclerView.VERTICAL, false)
        // The request starts only after ListRecView is bound, because the callback writes its
        // adapter.
        GetAzanTiming()
        return view
    }

    fun GetAzanTiming() {
        apiInterface.AzanTiming().enqueue(object : Callback<AzarTimingResponse> {
            override fun onResponse(call: Call<AzarTimingResponse>, response: Response<AzarTimingResponse>) {
                // On an unsuccessful reply the list stays empty. A failure is only logged under
                // NetworkError.
                if (response.isSuccessful) {
                    val azanListAdapter = AzanListAdapter(response.body()!!.prayerTime!!)
                    azanListAdapter.setClickListener(this@AzanFragment)
                    ListRecView.adapter = azanListAdapter
                }
            }

            override fun onFailure(call: Call<AzarTimingResponse>, t: Throwable) {
                Log.d("NetworkError", t.message.toString())
            }
        })
    }

    /**
     * Required by the adapter's listener interface; a tap on a timing row has no effect.
     */
    override fun onPlayerbannerItemClick(v: View, position: Int) {
    }
}
