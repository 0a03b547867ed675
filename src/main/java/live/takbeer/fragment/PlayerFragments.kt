/*
 * Shows the details of one programme above a vertical list of other programmes, and lets the user
 * share it or open an info popup. The bundle fills the list and the title, description, time and
 * category. The view setup binds these to the widgets and wires the buttons. A tap on a list row
 * goes first to a listener held in the companion object. The tapped row then replaces the shown
 * title, description and date. Sharing and the popup both read the shown text, so they follow the
 * latest tap.
 */
package live.takbeer.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient

import java.util.ArrayList

import live.takbeer.BuildConfig
import live.takbeer.R
import live.takbeer.adapter.PlayerVerticalListAdapter
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetail

/**
 * Receives list row taps through the adapter callback and passes them on through its own
 * OnItemClickListner.
 */
class PlayerFragments : Fragment(), PlayerVerticalListAdapter.onitemClickedListner {
    private lateinit var refreshplayer: LinearLayout
    private lateinit var Sharechannel: LinearLayout
    private lateinit var vodtitledetials: TextView
    private lateinit var voddescpdetails: TextView
    private lateinit var voddatedetails: TextView
    private lateinit var playerbtlst:RecyclerView
    private lateinit var infobackg:RelativeLayout
    private lateinit var liveicon:TextView
    private lateinit var mPlayerVerticalListAdapter: PlayerVerticalListAdapter
    private lateinit var listDetails: ArrayList<CategoryDetail>
    private lateinit var CatID: String
    private lateinit var time: String
    private lateinit var ChannelID: String
    private lateinit var infoicon:ImageView
    /**
     * Captured in onCreate. It is the context used for the list layout manager and for sharing,
     * and it is not cleared when the fragment detaches.
     */
    private var thisActivity: Activity? = null

    private var mGoogleSignInClient: GoogleSignInClient? = null
    internal var account: GoogleSignInAccount? = null
    private lateinit var title:String
    internal var isLoggedIn: Boolean = false
    private lateinit var desc:String
    internal var apiInterface: ApiInterface = ApiClient.getRetrofit().create(ApiInterface::class.java)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        this.thisActivity = this.activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.playerfragmentdetails, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each string key goes through toString on a nullable value, so a missing key gives the
        // text "null", not an empty string. For example, with no "Livedesp" key, desc becomes
        // "null" and the fallback below is skipped.
        if (arguments != null) {
            // Throws NullPointerException when "TabVideoList" is absent.
            listDetails = arguments!!.getSerializable("TabVideoList") as ArrayList<CategoryDetail>
            CatID = arguments!!.getString("CategoryID").toString()
            ChannelID = arguments!!.getString("ChannelID").toString()
            title = arguments!!.getString("Livename").toString()
            desc = arguments!!.getString("Livedesp").toString()
            time = arguments!!.getString("progtime").toString()
        }
        Sharechannel = view.findViewById(R.id.share_vod);
        infoicon = view.findViewById(R.id.infoicon)
        refreshplayer = view.findViewById(R.id.refreshplayer);
        vodtitledetials = view.findViewById(R.id.vod_ad_title)
        voddescpdetails = view.findViewById(R.id.vod_ad_desc)
        voddatedetails = view.findViewById(R.id.vod_date)
        playerbtlst = view.findViewById(R.id.player_bt_lst)
        infobackg = view.findViewById(R.id.voddetails)
        liveicon = view.findViewById(R.id.liveicon)
        infobackg.visibility = View.VISIBLE
        // The list is vertical, with fixed size and nested scrolling off, so it moves with the
        // outer scrolling layout rather than scrolling on its own.
        playerbtlst.layoutManager = LinearLayoutManager(thisActivity, LinearLayoutManager.VERTICAL, false)
        playerbtlst.setHasFixedSize(true)
        playerbtlst.isNestedScrollingEnabled = false
        mPlayerVerticalListAdapter = PlayerVerticalListAdapter(listDetails, "no")
        playerbtlst.adapter = mPlayerVerticalListAdapter
        // Taps on rows now come back to onVODItemClicked in this fragment.
        mPlayerVerticalListAdapter.setOnitemClickedListner(this)
        vodtitledetials.text = title
        voddescpdetails.text = desc
        voddatedetails.text = time
        // Fall back to the channel description when the programme has none
        if (desc == "" || desc.isEmpty()){
             voddescpdetails.text = "Takbeer TV is a free-to-air Islamic TV Channel based in the United Kingdom. It can be viewed on Sky channel 749 as well as online and by certain satellite services"
        }


        // Only category "1" shows the live badge. For example, CatID "3" hides it. The details
        // panel is visible in both branches.
        if (CatID == "1"){
            infobackg.visibility = View.VISIBLE
            liveicon.visibility = View.VISIBLE
        }else{
            infobackg.visibility = View.VISIBLE
            liveicon.visibility = View.GONE
        }
        // Detach and re-attach the fragment to rebuild its view
        refreshplayer.setOnClickListener {
            if (fragmentManager != null) {
                // Detaching and re-attaching rebuilds the view and reads the arguments again. Any
                // programme picked in the list is replaced by the one passed in arguments. The two
                // steps are separate transactions: in one, the fragment library keeps the old view.
                fragmentManager?.beginTransaction()?.detach(this@PlayerFragments)?.commitNow()
                fragmentManager?.beginTransaction()?.attach(this@PlayerFragments)?.commitNow()
            }
        }
        Sharechannel.setOnClickListener {
            // Sends the visible title and description, which may be the fallback text, and the time
            // of the programme shown.
            thisActivity?.let {
                share(it, vodtitledetials.text.toString(),voddescpdetails.text.toString(), time, "Takbeer TV")
            }
        }
        infoicon.setOnClickListener {
                // Passes the title, desc and time fields, which onVODItemClicked overwrites. After
                // a tap the popup shows the picked programme. An empty desc shows empty here,
                // since the fallback text is only on the view.
                popUp(title,desc,time)
            Log.d("checkprogname",title)
        }
    }

    /**
     * The message comes from the share_epg string resource, formatted with name, title, subtitle,
     * time and the application ID in that order. The user picks the target app from a chooser.
     */
    fun share(context: Context, title: String, subTitle: String, time: String, name: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val shareMessage: String = context.resources.getString(R.string.share_epg, name, title, subTitle, time , BuildConfig.APPLICATION_ID)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Program")
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        context.startActivity(Intent.createChooser(shareIntent, "Share using"))
    }
    /**
     * Builds a dialog with a transparent background around a custom layout. Only title and
     * subTitle are shown. The watch button shares the text in the detail views, not these
     * parameters, plus the given time. Then it closes the dialog.
     */
    fun popUp(title: String, subTitle: String, time: String){
        // The layout is inflated with no parent because the dialog becomes its owner through
        // setView.
        val customLayout = LayoutInflater.from(context).inflate(R.layout.dialog_popup_share, null)
        val tvTitle = customLayout.findViewById<TextView>(R.id.item_title)
        val tvSubTitle = customLayout.findViewById<TextView>(R.id.item_sub_title)
        val tvWatch = customLayout.findViewById<TextView>(R.id.textView_watch)
        val tvclose = customLayout.findViewById<TextView>(R.id.textView_close)
        tvTitle.text = title
        tvSubTitle.text = subTitle
        val builder = AlertDialog.Builder(context)
        builder.setView(customLayout)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tvWatch.setOnClickListener(View.OnClickListener {
            thisActivity?.let {
                share(it, vodtitledetials.text.toString(),voddescpdetails.text.toString(), time, "Takbeer TV")
            }
            dialog.dismiss()
        })
        tvclose.setOnClickListener(View.OnClickListener { view: View ->
            dialog.dismiss()
        })
        dialog.show()
    }
    /**
     * True if the flag was set or a Google account is held. Either one alone is enough.
     */
    fun isloggedIN(): Boolean {
        return isLoggedIn || account != null
    }
    /**
     * Forwards the tap before updating this fragment. The listener in the companion must be set
     * through setItemClickListner before any tap, or reading it throws
     * UninitializedPropertyAccessException. Each nullable field goes through toString, so a
     * missing value shows as "null". The refresh button is hidden, and a refresh would reset the
     * details to the bundle values anyway.
     */
    override fun onVODItemClicked(position: Int, list: ArrayList<CatListDetailResponse>, catid: String) {
        mOnItemClickListner.onItemClick(position, list, catid)
        ChannelID = list[position].videoId.toString()
        title = list[position].programHead.toString()
        vodtitledetials.text = title
        refreshplayer.visibility = View.GONE
        desc = list[position].programDetail.toString()
        voddescpdetails.text = desc
        val date = list[position].programDate
        time = date.toString()
        // The date is shown as it arrives. The time field holds its string form, which sharing and
        // the popup use.
        voddatedetails.text = date
        voddatedetails.visibility = View.VISIBLE
        infobackg.visibility = View.VISIBLE
        liveicon.visibility = View.GONE
    }

    /**
     * Stores the listener in the companion object, so it is shared by every PlayerFragments
     * instance and the latest call wins.
     */
    fun setItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    interface OnItemClickListner {
        fun onItemClick(position: Int, list: ArrayList<CatListDetailResponse>, catid: String)
    }

    /**
     * One listener for the whole class, kept in a static field. It outlives any single fragment
     * and holds whatever object was last registered.
     */
    companion object {
        lateinit var mOnItemClickListner: OnItemClickListner
    }
}
