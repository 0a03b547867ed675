/*
 * Builds the explore screen, which has a horizontal snapping banner strip with a page indicator, a
 * horizontal top-category row, a vertical category list, and an optional notification card.
 * onCreate stores the host activity, and onCreateView uses it for layout managers and preference
 * reads. onCreateView binds every view, decides from stored flags whether the card shows, and only
 * then calls getChannelList, whose asynchronous callback writes into the lateinit list views. One
 * channel request fills all three lists from the same categoryDetails list, with the banner strip
 * taking only the first category's items.
 */
package live.takbeer.fragment

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.tmall.ultraviewpager.UltraViewPager

import live.takbeer.R
import live.takbeer.adapter.BannerAdapter
import live.takbeer.adapter.MainListVerticalAdapter
import live.takbeer.adapter.TopCatogryListAdapter
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.helper.SharedHelper
import live.takbeer.response.AdDetailResponse
import live.takbeer.response.CatDetailList
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse
import live.takbeer.response.Nextprogram_List

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class ExploreFragment : Fragment() {
    internal var AdDetailResponse: ArrayList<AdDetailResponse> = ArrayList()
    internal var SubCatList: ArrayList<CatListDetailResponse> = ArrayList()
    internal var MainCatList: ArrayList<CategoryDetailResponse> = ArrayList()
    internal var nextprogamsresponse: ArrayList<Nextprogram_List> = ArrayList()
    internal var nextprogramsublist: ArrayList<Nextprogram_List> = ArrayList()
    private var gravity_indicator: UltraViewPager.Orientation? = null
    /**
     * One Retrofit service proxy is made per fragment instance and reused for every channel
     * request.
     */
    internal var apiInterface = ApiClient.getRetrofit().create(ApiInterface::class.java)
    private var Pageradapter: PagerAdapter? = null
    /**
     * Set in onCreate and never cleared here; each preference access checks it for null and skips
     * the read or write when it is absent.
     */
    private var thisActivity: Activity? = null
    private var imageurl: ArrayList<String>? = null
    private lateinit var toolbar: Toolbar
    private lateinit var Card: CardView
    private lateinit var confirmation: LinearLayout
    private lateinit var BannerListView: RecyclerView
    private lateinit var TopcatgryListView: RecyclerView
    private lateinit var CatListRecView: RecyclerView
    private lateinit var mVerticalListAdapter: MainListVerticalAdapter
    private lateinit var mBannerAdapter: BannerAdapter
    private lateinit var mtopcatgyListAdapter: TopCatogryListAdapter

    private lateinit var Bannerindicator: ScrollingPagerIndicator
    private lateinit var popuplogo: ImageView
    private lateinit var popuptext: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thisActivity = activity
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_explore, container, false)

        toolbar = root.findViewById(R.id.toolbar)
        Card = root.findViewById(R.id.nowplayingcardview)
        popuplogo = root.findViewById(R.id.popuplogo)
        popuptext = root.findViewById(R.id.popuptext)
        confirmation = root.findViewById(R.id.confirmnotification)

        BannerListView = root.findViewById(R.id.topbannerlist)
        Bannerindicator = root.findViewById(R.id.indicator)
        TopcatgryListView = root.findViewById(R.id.topcatgry)
        TopcatgryListView.layoutManager = LinearLayoutManager(activity)
        TopcatgryListView.layoutManager = LinearLayoutManager(thisActivity, LinearLayoutManager.HORIZONTAL, false)
        TopcatgryListView.setHasFixedSize(true)
        TopcatgryListView.isNestedScrollingEnabled = false
        BannerListView.layoutManager = LinearLayoutManager(thisActivity, LinearLayoutManager.HORIZONTAL, false)
        BannerListView.setHasFixedSize(true)
        BannerListView.isNestedScrollingEnabled = false
        // LinearSnapHelper.attachToRecyclerView throws IllegalStateException when a fling listener
        // is already set, so a snap helper is attached only if none is present.
        if (BannerListView.onFlingListener == null) {
            val snapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(BannerListView)
        }

        var fblink: String? = null
        if (thisActivity != null) {
            fblink = SharedHelper.getKey(thisActivity!!, "FBLink")
        }
        var twitter: String? = null
        if (thisActivity != null) {
            twitter = SharedHelper.getKey(thisActivity!!, "Twitter")
        }
        var weburl: String? = null
        if (thisActivity != null) {
            weburl = SharedHelper.getKey(thisActivity!!, "Weburl")
        }
        var notification: String? = null
        if (thisActivity != null) {
            notification = SharedHelper.getKey(thisActivity!!, "msg_notify")
        }
        var notificationmsg: String? = null
        if (thisActivity != null) {
            notificationmsg = SharedHelper.getKey(thisActivity!!, "Message")
        }


        // The card shows only when the stored flag is exactly "1"; a missing key or a missing
        // activity leaves notification null, so every card view is hidden.
        if (notification == "1") {
            Card.visibility = View.VISIBLE
            popuplogo.visibility = View.VISIBLE
            popuptext.visibility = View.VISIBLE
            popuptext.text = notificationmsg
            confirmation.visibility = View.VISIBLE
            confirmation.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Card.visibility = View.GONE
                    if (thisActivity != null) {
                        // Writing "0" makes later onCreateView calls take the hidden branch, so
                        // the message appears until the user confirms it once.
                        SharedHelper.putKey(thisActivity!!, "msg_notify", "0")
                    }
                }
            })
        } else {
            Card.visibility = View.GONE
            popuplogo.visibility = View.GONE
            popuptext.visibility = View.GONE
            confirmation.visibility = View.GONE
        }

        // getChannelList must run after this binding, because its callback assigns adapters to
        // CatListRecView, TopcatgryListView and BannerListView.
        CatListRecView = root.findViewById(R.id.CatList)
        getChannelList()
        return root
    }


    /**
     * True only for the large and xlarge screen-size buckets; a normal-size phone gives false.
     */
    val isTablet: Boolean
        get() {
            // In Kotlin the infix "and" binds tighter than "==", so the masked size is compared.
            val xlarge = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE
            val large = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE
            return xlarge || large
        }

    /**
     * Builds the default request body. On a normal-size phone, isTablet is false, so the map sent
     * is platform=ANDROID and banner_type=PORTRAIT; large and xlarge screens send LANDSCAPE
     * instead.
     */
    fun getChannelList() {
        val postParam: HashMap<String, String> = HashMap()
        postParam["platform"] = "ANDROID"

        if (isTablet) {

            postParam["banner_type"] = "LANDSCAPE"
            Log.e("device", "tab")
        } else {
            postParam["banner_type"] = "PORTRAIT"
            Log.e("device", "mobile")
        }

        getChannelList(postParam)
    }

    /**
     * Enqueues the request asynchronously and returns at once. The lists stay empty until
     * onResponse runs with a successful status; any other status is ignored without a log.
     */
    fun getChannelList(data: HashMap<String, String>) {

        val channelsCall = apiInterface.GetChannels(data)
        channelsCall.enqueue(object : Callback<CatDetailList?> {
            override fun onResponse(call: Call<CatDetailList?>, response: Response<CatDetailList?>) {
                if (response.isSuccessful) {
                    // A successful response with a null body or null categoryDetails throws a
                    // NullPointerException at this !!, before any adapter is set.
                    mVerticalListAdapter = MainListVerticalAdapter(response.body()?.categoryDetails!!)
                    CatListRecView.adapter = mVerticalListAdapter

                    // The vertical list and the top-category row get the same categoryDetails
                    // list, so both show the same categories.
                    mtopcatgyListAdapter = TopCatogryListAdapter(response.body()?.categoryDetails!!)
                    TopcatgryListView.adapter = mtopcatgyListAdapter
                    // The banner strip shows only the first category's listDetails and receives
                    // that category's id; an empty categoryDetails list makes get(0) throw
                    // IndexOutOfBoundsException.
                    mBannerAdapter = BannerAdapter(response.body()?.categoryDetails!!.get(0).listDetails, thisActivity, response.body()?.categoryDetails!!.get(0).categoryId)
                    BannerListView.adapter = mBannerAdapter
                    // Attached after the banner adapter is set, so the indicator is tied to the
                    // list that now holds the banner items.
                    Bannerindicator.attachToRecyclerView(BannerListView)

                }
            }

            // Network or conversion failures are only logged, so all three lists keep whatever
            // state they had before the request.
            override fun onFailure(call: Call<CatDetailList?>, t: Throwable) {
                Log.e("LiveCategoryList", "Error" + t.message)
            }
        })
    }


}
