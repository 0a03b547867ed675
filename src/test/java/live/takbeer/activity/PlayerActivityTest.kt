/*
 * Robolectric tests for PlayerActivity, each started with the extras that a different screen
 * sends: a banner stream, a YouTube card, a library item and a live channel. Small helpers read
 * the state under test. `playing()` returns the URI of ExoPlayer's current media item,
 * `youtubeText()` returns the YouTube view's text, and `tabs()` keeps only the two tab fragments.
 * Playback is set up during `setup()` and is checked at once, while the tabs and the ad panel
 * depend on the channel's network reply and are waited for with `StubServer.idleUntil`. The last
 * test drives a tab's own controls and checks that a pick inside the tab updates the activity.
 */
package live.takbeer.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import live.takbeer.R
import live.takbeer.StubServer
import live.takbeer.adapter.PlayerHorizontalListAdapter
import live.takbeer.adapter.PlayerLibraryListAdapter
import live.takbeer.adapter.PlayerbtmListAdapter
import live.takbeer.fragment.PlayerEPGFragment
import live.takbeer.fragment.PlayerFragments
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse
import live.takbeer.response.LibraryResponseList
import live.takbeer.cards
import live.takbeer.libraryItems
import live.takbeer.widthAfterQuickRebind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This link is only compared as a string; the tests check which URI was loaded, not that
     * anything plays.
     */
    private val stream = "http://localhost/media/channel-one/index.m3u8"
    /**
     * The id after "v=" is what the YouTube view is expected to show.
     */
    private val youtube = "https://www.youtube.com/watch?v=AbcNasheed1"

    @Before
    fun server() = StubServer.start()

    private fun start(intent: Intent): ActivityController<PlayerActivity> =
        Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()

    /**
     * Every item made here has list position 0 and channel "102"; only the link and title differ.
     */
    private fun item(url: String, head: String) = CatListDetailResponse().apply {
        this.url = url; programHead = head; itemListPosition = 0; channelId = "102"
    }

    /**
     * The `!!` chain turns a missing player or media item into a test failure.
     */
    private fun PlayerActivity.playing() = mExoPlayerView.player!!.currentMediaItem!!.playbackProperties!!.uri.toString()
    private fun PlayerActivity.youtubeText() = findViewById<TextView>(R.id.youtube_view).text.toString()
    /**
     * Any other fragment in the manager is ignored, so `size == 2` means both tabs are present.
     */
    private fun PlayerActivity.tabs() = supportFragmentManager.fragments.filter { it is PlayerFragments || it is PlayerEPGFragment }
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun reboundCardsShowTheirOwnImage() {
        // For each of the three card adapters, a holder rebound from row 0 to row 1 must still
        // show row 1's 160 px image after the held 64 px image for row 0 arrives.
        assertEquals(160, widthAfterQuickRebind({ PlayerHorizontalListAdapter(cards(it), "2", "") }) { it.cardImage })
        assertEquals(160, widthAfterQuickRebind({ PlayerbtmListAdapter(cards(it), arrayListOf(), "2") }) { it.cardImage })
        assertEquals(160, widthAfterQuickRebind({ PlayerLibraryListAdapter(libraryItems(it)) }) { it.cardImage })
    }

    // A stream: BannerAdapter's extras; the channel's live answer has isAd YES.
    @Test
    fun bannerStreamPlaysInExoPlayerWithTabsAndAd() {
        val controller = start(Intent(app, PlayerActivity::class.java)
            .putExtra("VideoTitle", "Channel One").putExtra("VideoLink", stream).putExtra("VidLogo", "")
            .putExtra("description", "Recitations").putExtra("CatPos", 0)
            .putExtra("Channel_ID", "101").putExtra("Cat_ID", "0"))
        val activity = controller.get()
        // The stream is loaded during `setup()`, before any waiting.
        assertEquals(stream, activity.playing())
        assertEquals(View.VISIBLE, activity.mExoPlayerView.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.youtube_view).visibility)
        assertEquals("Recitations", activity.findViewById<TextView>(R.id.video_desc).text.toString())

        // The ad panel and the two tabs both need the live reply, so the wait covers both.
        StubServer.idleUntil { activity.adBacg.visibility == View.VISIBLE && activity.tabs().size == 2 }
        val info = activity.tabs().filterIsInstance<PlayerFragments>().single().requireArguments()
        // The info tab gets CategoryID from Cat_ID "0" and ChannelID from Channel_ID "101", and
        // the activity's channel name is passed as Livename.
        assertEquals(listOf("0", "101", activity.Channelname), listOf("CategoryID", "ChannelID", "Livename").map { info.getString(it) })
        // The tab receives the same list the activity holds, compared with `equals`.
        assertEquals(activity.listDetails, info.getSerializable("TabVideoList"))
        assertEquals("101", activity.tabs().filterIsInstance<PlayerEPGFragment>().single().requireArguments().getString("Channelid"))
        assertTrue(activity.ADTitletxt.text.isNotEmpty())
        assertTrue(shadowOf(activity.AdDescWebView).lastLoadedUrl.startsWith("http"))
        // The ad button opens a view intent, taken off the queue here.
        activity.findViewById<View>(R.id.ad_btn).performClick()
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)

        controller.pause()
        // Pausing the activity clears playWhenReady and resuming sets it again; the player is
        // kept, not rebuilt.
        assertFalse(activity.mExoPlayerView.player!!.playWhenReady)
        controller.resume()
        assertTrue(activity.mExoPlayerView.player!!.playWhenReady)
        controller.pause().stop().destroy()
    }

    // A YouTube link: MainListHorizontalAdapter's extras; isAd NO hides the ad panel; a
    // stream picked in the list below the player replaces the YouTube video.
    @Test
    fun youtubeCardPlaysInYoutubePlayerAndListPickSwitchesToStream() {
        // The YouTube item is at position 0 and the stream at position 1, which is the row clicked
        // below.
        val list = arrayListOf(item(youtube, "Tala'al Badru"), item(stream, "Medley"))
        val parent = arrayListOf(CategoryDetailResponse().apply { categoryId = "4"; name = "Nasheeds"; listDetails = list })
        val activity = start(Intent(app, PlayerActivity::class.java)
            .putExtra("CategoryID", "4").putExtra("VideoID", youtube).putExtra("VideoTitle", "Tala'al Badru")
            .putExtra("CategoryTitle", "Nasheeds").putExtra("VideoList", list).putExtra("desc", "Nasheed")
            .putExtra("Channel_ID", "102").putExtra("parentList", parent)).get()
        assertEquals("YouTube video AbcNasheed1", activity.youtubeText())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.youtube_view).visibility)
        StubServer.idleUntil { activity.tabs().size == 2 }
        // The ad panel is checked only after the tabs load, because isAd comes in the same reply.
        assertEquals(View.GONE, activity.adBacg.visibility)

        val listView = activity.findViewById<RecyclerView>(R.id.video_list)
        assertEquals(2, listView.adapter!!.itemCount)
        // The holder exists because `setup()` already laid out the list.
        listView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(stream, activity.playing())
        assertEquals(View.VISIBLE, activity.mExoPlayerView.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.youtube_view).visibility)
        // The YouTube video is paused rather than released when a stream takes over.
        assertEquals("YouTube video AbcNasheed1 (paused)", activity.youtubeText())
        assertEquals("Medley", activity.findViewById<TextView>(R.id.video_title).text.toString())
    }

    // A Library item: LibraryAdapter's extras, no channel so no tabs.
    @Test
    fun libraryItemListsLibraryAndPlaysPick() {
        // The second link uses the youtu.be short form; the check below expects its id taken from
        // the path, "AbcSeerah02".
        val library = arrayListOf(LibraryResponseList().apply { programName = "Seerah 1"; url = youtube },
            LibraryResponseList().apply { programName = "Seerah 2"; url = "https://youtu.be/AbcSeerah02" })
        val activity = start(Intent(app, PlayerActivity::class.java)
            .putExtra("VideoID", youtube).putExtra("VideoTitle", "Seerah 1").putExtra("CategoryID", "Library")
            .putExtra("CategoryTitle", "VOD").putExtra("VideoList", library)).get()
        val listView = activity.findViewById<RecyclerView>(R.id.video_list)
        // CategoryID "Library" makes the list use the library adapter.
        assertTrue(listView.adapter is PlayerLibraryListAdapter)
        listView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("YouTube video AbcSeerah02", activity.youtubeText())
        // Without a Channel_ID extra, the tab strip stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.player_tabs).visibility)
    }

    // The first tab's info card, share, info popup, refresh, and a pick in its VOD rows.
    @Test
    fun liveChannelInfoCardSharePopupRefreshAndRowPick() {
        val activity = start(Intent(app, PlayerActivity::class.java)
            .putExtra("CategoryID", "1").putExtra("VideoID", stream).putExtra("VideoTitle", "Channel One")
            .putExtra("Channel_ID", "101")).get()
        // Waits for the info tab's view, since the tab fragment is added before its view exists.
        StubServer.idleUntil { activity.tabs().any { it is PlayerFragments && it.view != null } }
        val tab = activity.tabs().filterIsInstance<PlayerFragments>().single()
        // Reads from the tab's current view on every call, so after a refresh it reads the new
        // view.
        fun text(id: Int) = tab.requireView().findViewById<TextView>(id).text.toString()
        assertEquals(activity.Channelname, text(R.id.vod_ad_title))
        assertEquals(activity.channeltime, text(R.id.vod_date))
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.liveicon).visibility)

        tab.requireView().findViewById<View>(R.id.share_vod).performClick()
        val shared = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share text must include the channel name.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.Channelname!!))

        tab.requireView().findViewById<View>(R.id.infoicon).performClick()
        var popup: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.Channelname, popup.findViewById<TextView>(R.id.item_title).text.toString())
        // "Watch" starts a chooser and closes the popup; the popup is then opened again to test
        // "close".
        popup.findViewById<View>(R.id.textView_watch).performClick()
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().action)
        assertFalse(popup.isShowing)
        tab.requireView().findViewById<View>(R.id.infoicon).performClick()
        popup = ShadowDialog.getLatestDialog()
        popup.findViewById<View>(R.id.textView_close).performClick()
        assertFalse(popup.isShowing)

        val before = tab.requireView()
        tab.requireView().findViewById<View>(R.id.refreshplayer).performClick()
        // Refresh must replace the tab's view, so the wait ends on a different view instance.
        StubServer.idleUntil { tab.view != null && tab.view !== before }
        assertNotSame(before, tab.requireView())

        val rows = tab.requireView().findViewById<RecyclerView>(R.id.player_bt_lst)
        // The first card of the first row should match `listDetails[0].listDetails[0]`, so the
        // rows follow the activity's list order.
        val cards = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.horizontalList)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picked = activity.listDetails!![0].listDetails!![0]
        assertEquals(picked.programHead, text(R.id.vod_ad_title))
        // After a pick, the refresh button is hidden and both titles show the pick's programHead.
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.refreshplayer).visibility)
        assertEquals(picked.programHead, activity.findViewById<TextView>(R.id.video_title).text.toString())
        // A pick is checked against the YouTube view if its link contains "youtube", otherwise
        // against ExoPlayer. For example, "…watch?v=X" must give text ending in "X".
        if (picked.url!!.contains("youtube")) assertTrue(activity.youtubeText().endsWith(picked.url!!.substringAfter("v=")))
        else assertEquals(picked.url, activity.playing())
    }
}
