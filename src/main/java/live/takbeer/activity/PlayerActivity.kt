/*
 * Plays the item the intent names and switches to other items picked from the list below the
 * player or from the channel tabs. onCreate reads the extras into videoUrl, the ids and the texts,
 * then initializePlayer chooses the YouTube or ExoPlayer path from the URL, and togglePlayer shows
 * the matching view. Every click callback goes through onVodItemClicked, which swaps videoUrl and
 * runs initializePlayer again, so each player is built once and reused for later items. A
 * Channel_ID sends LiveCategoryList with ChannelListCallback, and GenTabList builds the two tabs
 * from fields that must be set before it runs. The ExoPlayer pauses in onPause, plays again in
 * onResume for non-YouTube URLs, and is released in onDestroy.
 */
package live.takbeer.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.YouTubePlayer
import live.takbeer.R
import live.takbeer.adapter.PlayerLibraryListAdapter
import live.takbeer.adapter.PlayerbtmListAdapter
import live.takbeer.api.ApiClient
import live.takbeer.api.ApiInterface
import live.takbeer.fragment.PlayerEPGFragment
import live.takbeer.fragment.PlayerFragments
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetail
import live.takbeer.response.CategoryDetailResponse
import live.takbeer.response.LibraryResponseList

/**
 * Plays one item (a YouTube link through the YouTube player, anything else through ExoPlayer),
 * lists the sender's VideoList below it, and for a channel shows its live rows and schedule in
 * two tabs and its ad panel, which ChannelListCallback fills.
 */
class PlayerActivity : AppCompatActivity(), PlayerFragments.OnItemClickListner,
    PlayerbtmListAdapter.RecyclerViewClickListener, PlayerLibraryListAdapter.RecyclerViewClickListener {
    /**
     * Rows for the Now Playing tab. GenTabList hands this list over as TabVideoList when it is
     * called, so it must be filled before that call.
     */
    var listDetails: ArrayList<CategoryDetail>? = null
    /**
     * GenTabList copies this name, channeldesp and channeltime into the Now Playing tab as
     * Livename, Livedesp and progtime, reading them at the moment it runs.
     */
    var Channelname: String? = null
    var channeldesp: String? = null
    var channeltime: String? = null
    /**
     * The ad panel views, bound in onCreate; this class itself never writes to them after that.
     */
    var AdDescWebView: WebView? = null
    var thisActivity: Activity? = null
    lateinit var adImage: ImageView
    lateinit var ADTitletxt: TextView
    lateinit var adDescTxt: TextView
    lateinit var adBtnTxt: TextView
    lateinit var adBacg: View
    /**
     * Built on the first YouTube URL and reused after that. A session that only plays streams
     * never builds it, so every use outside initializePlayer checks isInitialized first.
     */
    lateinit var mYoutubePlayer: YouTubePlayer
    /**
     * Bound only when the first non-YouTube URL reaches initializePlayer, which is why onResume
     * checks isInitialized before using it.
     */
    lateinit var mExoPlayerView: PlayerView

    /**
     * Stays null until the first non-YouTube URL arrives. One instance then plays every later
     * stream and is released in onDestroy.
     */
    private var player: SimpleExoPlayer? = null
    private lateinit var youtubeView: TextView
    private lateinit var videoTitleTxt: TextView
    private lateinit var videoDescTxt: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    /**
     * The current item's link. Any URL that contains youtube.com or youtu.be goes to the YouTube
     * player, and an empty one plays nothing.
     */
    private var videoUrl = ""
    private var ChannelID: String? = null
    private var CatID: String? = null
    private var videoList: ArrayList<CatListDetailResponse>? = null
    private var libraryList: ArrayList<LibraryResponseList>? = null
    internal var apiInterface = ApiClient.getRetrofit().create(ApiInterface::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        thisActivity = this
        youtubeView = findViewById(R.id.youtube_view)
        videoTitleTxt = findViewById(R.id.video_title)
        videoDescTxt = findViewById(R.id.video_desc)
        adBacg = findViewById(R.id.ad_bacg)
        adImage = findViewById(R.id.ad_image)
        ADTitletxt = findViewById(R.id.ad_title)
        adDescTxt = findViewById(R.id.ad_desc)
        adBtnTxt = findViewById(R.id.ad_btn_txt)
        AdDescWebView = findViewById(R.id.ad_desc_webview)
        tabLayout = findViewById(R.id.player_tabs)
        viewPager = findViewById(R.id.player_pager)

        // The senders name the same values differently: VideoID or VideoLink, CategoryID or
        // Cat_ID, desc or description. A notification without a link sends none: nothing plays.
        videoUrl = intent.getStringExtra("VideoID") ?: intent.getStringExtra("VideoLink") ?: ""
        // When this id is present, it starts the LiveCategoryList request at the end of onCreate
        // and becomes the EPG tab's Channelid.
        ChannelID = intent.getStringExtra("Channel_ID")
        CatID = intent.getStringExtra("CategoryID") ?: intent.getStringExtra("Cat_ID")
        videoTitleTxt.text = intent.getStringExtra("VideoTitle")
        videoDescTxt.text = intent.getStringExtra("desc") ?: intent.getStringExtra("description")
        // This must run after videoUrl is set and youtubeView is bound, because togglePlayer reads
        // both.
        initializePlayer()

        // A Library item's VideoList holds LibraryResponseList, every other sender's
        // CatListDetailResponse; the banner and the notification send none.
        val list = intent.getSerializableExtra("VideoList")
        if (list != null) {
            findViewById<TextView>(R.id.video_list_title).text = intent.getStringExtra("CategoryTitle")
            val videoListView = findViewById<RecyclerView>(R.id.video_list)
            videoListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // The literal CatID "Library" picks the library adapter and the LibraryResponseList
            // cast. Any other value, null included, takes the CatListDetailResponse branch.
            if (CatID == "Library") {
                libraryList = list as ArrayList<LibraryResponseList>
                val adapter = PlayerLibraryListAdapter(libraryList!!)
                adapter.setClickListener(this)
                videoListView.adapter = adapter
            } else {
                videoList = list as ArrayList<CatListDetailResponse>
                // A non-Library VideoList needs parentList sent with it, because the cast is to a
                // non-null list.
                val parentList = intent.getSerializableExtra("parentList") as ArrayList<CategoryDetailResponse>
                // When CatID is missing, toString passes the text "null" to the adapter.
                val adapter = PlayerbtmListAdapter(videoList!!, parentList, CatID.toString())
                adapter.setClickListener(this)
                videoListView.adapter = adapter
            }
        }

        // The request is sent with a single form field, channel_id. ChannelListCallback gets this
        // activity so it can work on it when the reply arrives.
        if (ChannelID != null) {
            val map = HashMap<String, String>()
            map["channel_id"] = ChannelID.toString()
            apiInterface.LiveCategoryList(map).enqueue(ChannelListCallback(this))
        }
    }

    /**
     * Only creates the player that the URL needs, and only if it does not exist yet. A link
     * containing youtu.be loads through mYoutubePlayer using the id from youtubeVideoId. Any other
     * link becomes an ExoPlayer media item that is prepared and played.
     */
    fun initializePlayer() {
        if (isYoutubeLink(videoUrl)) {
            if (!::mYoutubePlayer.isInitialized) {
                mYoutubePlayer = YouTubePlayer(youtubeView)
            }
            mYoutubePlayer.loadVideo(youtubeVideoId(videoUrl))
        } else {
            if (player == null) {
                mExoPlayerView = findViewById(R.id.player_view)
                player = SimpleExoPlayer.Builder(this).build()
                mExoPlayerView.player = player
            }
            // With an empty URL the ExoPlayer and its view are still set up, but no media is
            // loaded, so the stream's view shows without playing.
            if (videoUrl.isNotEmpty()) {
                player!!.setMediaItem(MediaItem.fromUri(videoUrl))
                player!!.prepare()
                player!!.play()
            }
        }
        // Runs on both paths, so the visible view always follows the latest videoUrl.
        togglePlayer()
    }

    /**
     * Shows the YouTube view when its player holds the current video, and the stream's view
     * otherwise; the stream stops while a YouTube video shows.
     */
    fun togglePlayer() {
        // For example, after a YouTube item followed by a stream URL, youtube is false: the
        // stream's view shows and the YouTube view is hidden.
        val youtube = ::mYoutubePlayer.isInitialized && isYoutubeLink(videoUrl)
        youtubeView.visibility = if (youtube) View.VISIBLE else View.GONE
        findViewById<View>(R.id.player_view).visibility = if (youtube) View.GONE else View.VISIBLE
        if (youtube) {
            player?.pause()
        }
    }

    /**
     * Plays a picked item in place of the current one.
     */
    fun onVodItemClicked(url: String?, title: String?, desc: String?) {
        // The YouTube player is paused before switching, because togglePlayer only hides its view
        // when the next item is a stream.
        if (::mYoutubePlayer.isInitialized) {
            mYoutubePlayer.pause()
        }
        videoUrl = url.toString()
        videoTitleTxt.text = title
        videoDescTxt.text = desc
        initializePlayer()
    }

    /**
     * Builds new Now Playing and EPG fragments and a new adapter on every call, replacing any tabs
     * set up before.
     */
    fun GenTabList() {
        val playerFragments = PlayerFragments()
        val args = Bundle()
        args.putSerializable("TabVideoList", listDetails)
        // PlayerFragments shows a missing id as the text "null", as a notification without CatID gives.
        args.putString("CategoryID", CatID.toString())
        args.putString("ChannelID", ChannelID)
        args.putString("Livename", Channelname)
        args.putString("Livedesp", channeldesp)
        args.putString("progtime", channeltime)
        playerFragments.arguments = args
        // A tap on a card in the tab's VOD rows comes back here and plays that item.
        playerFragments.setItemClickListner(this)
        val playerEPGFragment = PlayerEPGFragment()
        val epgArgs = Bundle()
        epgArgs.putString("Channelid", ChannelID)
        playerEPGFragment.arguments = epgArgs
        // The list order must match getPageTitle: index 0 is Now Playing and index 1 is EPG.
        viewPager.adapter = TabAdapter(supportFragmentManager, arrayListOf(playerFragments, playerEPGFragment))
        // The tab labels come from TabAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
    }

    /**
     * Called by PlayerFragments with the list the tapped row belongs to. catid is not used here.
     */
    override fun onItemClick(position: Int, list: ArrayList<CatListDetailResponse>, catid: String) {
        onVodItemClicked(list[position].url, list[position].programHead, list[position].programDetail)
    }

    /**
     * The position indexes videoList, which is set only in the non-Library branch of onCreate, and
     * that is the only branch that attaches PlayerbtmListAdapter.
     */
    override fun onPlayerItemClick(v: View, position: Int) {
        onVodItemClicked(videoList!![position].url, videoList!![position].programHead, videoList!![position].programDetail)
    }

    /**
     * The position indexes libraryList, which is set only when CatID is "Library", the branch that
     * attaches PlayerLibraryListAdapter.
     */
    override fun onPlayerlibraryItemClick(v: View, position: Int) {
        onVodItemClicked(libraryList!![position].url, libraryList!![position].programName, libraryList!![position].programSynopsis)
    }

    override fun onResume() {
        super.onResume()
        // Only the stream is resumed. A YouTube item stays paused until it is loaded again.
        if (::mExoPlayerView.isInitialized && !isYoutubeLink(videoUrl)) {
            mExoPlayerView.player?.play()
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    /**
     * A plain substring test: any URL containing either text counts as a YouTube link.
     */
    private fun isYoutubeLink(url: String) = url.contains("youtube.com") || url.contains("youtu.be")

    // watch?v=<id> links carry the id as a parameter, youtu.be/<id> links as the path.
    private fun youtubeVideoId(url: String): String {
        val uri = Uri.parse(url)
        // Given a watch link with v=XYZ, this returns XYZ. A link with neither a v parameter nor a
        // path segment gives the text "null".
        return uri.getQueryParameter("v") ?: uri.lastPathSegment.toString()
    }

    /**
     * Serves the fixed list of fragments it was given. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
     * only the tab on screen reaches the resumed state.
     */
    inner class TabAdapter(fm: FragmentManager, private val tabs: ArrayList<Fragment>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Returns the instance already in the list, not a new one, whenever the pager asks for
            // that page.
            return tabs[position]
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Position 0 is titled Now Playing, and every other position is titled EPG.
            return if (position == 0) "Now Playing" else "EPG"
        }
    }
}
