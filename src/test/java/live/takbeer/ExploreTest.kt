/*
 * Robolectric tests of the Explore tab, its view-more screens and the library. Each test starts
 * StubServer and stores the settings that HomeActivity reads. explore() then builds HomeActivity
 * and waits until the category list has bound its footer row. Clicks are checked through the next
 * intent the application started, read with started(). Search tests type a query into the
 * toolbar's SearchView and compare the adapter's item count before and after clearing it.
 */
package live.takbeer

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import live.takbeer.activity.EPGACTIVITY
import live.takbeer.activity.HomeActivity
import live.takbeer.activity.LibraryActivity
import live.takbeer.activity.MainListViewMoreActivity
import live.takbeer.activity.PlayerActivity
import live.takbeer.adapter.BannerViewAdapter
import live.takbeer.adapter.LibraryAdapter
import live.takbeer.adapter.MainListHorizontalAdapter
import live.takbeer.adapter.MainListVerticalAdapter
import live.takbeer.adapter.MainListViewMoreListAdapter
import live.takbeer.adapter.TopCatogryListAdapter
import live.takbeer.fragment.LibraryFragment
import live.takbeer.helper.SharedHelper
import live.takbeer.launcher.hostFragment
import live.takbeer.response.CatListDetailResponse
import live.takbeer.response.CategoryDetailResponse
import live.takbeer.response.LibraryResponseList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The Explore tab, its banners, the category lists with search, the library. */
@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun stored() {
        // StubServer is started before any settings are stored or any activity is built.
        StubServer.start()
        // What SplashActivity stores from getversion before it opens HomeActivity.
        SharedHelper.putKey(app, "navbarColor", "#0B3D2E")
        // A value of "1" shows the message card. exploreTab checks that dismissing it writes "0".
        SharedHelper.putKey(app, "msg_notify", "1")
        // The text that exploreTab expects in the popup.
        SharedHelper.putKey(app, "Message", "Welcome")
        // The URL that the footer's privacy link must open.
        SharedHelper.putKey(app, "privacyPolicy", "https://example.com/privacy")
    }

    /** HomeActivity as the splash opens it, once the Explore tab shows [shown]. */
    private fun explore(shown: (HomeActivity) -> Boolean = {
        it.findViewById<RecyclerView>(R.id.CatList)?.findViewHolderForAdapterPosition(5) != null
    }): HomeActivity {
        // setup() takes the activity through create, start and resume.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // By default the wait ends once CatList has a holder at position 5, the footer row that
        // exploreTab checks.
        StubServer.idleUntil { shown(home) }
        return home
    }

    private fun RecyclerView.item(i: Int): View {
        // Rows beyond the first screen have no holder until they are scrolled to. The wait then
        // lets the holder be bound.
        scrollToPosition(i)
        StubServer.idleUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Takes the next started intent from the shadow's queue, so each call sees a later start. With
     * none pending, the non-null return type makes this throw.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * The first entry image of the vertical list's first category. Its portrait or landscape
     * ending depends on the screen size.
     */
    private fun firstBanner(home: HomeActivity) =
        (home.findViewById<RecyclerView>(R.id.CatList).adapter as MainListVerticalAdapter).datalist[0].listDetails!![0].image!!

    /**
     * The SearchView is the action view of the toolbar's search menu item.
     */
    private fun search(toolbar: Toolbar) = toolbar.menu.findItem(R.id.action_search).actionView as SearchView

    /** The intent that the "Quran Recitations" row's "view more" builds. */
    private fun viewMore(): Intent {
        // Item 2 of CatList is the "Quran Recitations" row, and clicking its view-more starts the
        // intent returned here.
        explore().findViewById<RecyclerView>(R.id.CatList).item(2).findViewById<View>(R.id.view_more).performClick()
        return started()
    }

    @Test
    fun exploreTab() {
        val home = explore()
        // The message card must be visible with the stored text. Confirming it hides the card and
        // stores "0".
        val card = home.findViewById<View>(R.id.nowplayingcardview)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Welcome", home.findViewById<TextView>(R.id.popuptext).text.toString())
        home.findViewById<View>(R.id.confirmnotification).performClick()
        assertEquals(View.GONE, card.visibility)
        assertEquals("0", SharedHelper.getKey(app, "msg_notify"))

        assertTrue(firstBanner(home).endsWith("/images/banner_1_portrait.png"))
        // Three banners, and the indicator must have been laid out with a width above 0.
        assertEquals(3, home.findViewById<RecyclerView>(R.id.topbannerlist).adapter!!.itemCount)
        assertTrue(home.findViewById<View>(R.id.indicator).width > 0)
        val top = home.findViewById<RecyclerView>(R.id.topcatgry)
        // Top-category item 0 is hidden and item 1 is titled "Live Channels".
        assertEquals(View.GONE, top.item(0).visibility)
        assertEquals("Live Channels", top.item(1).findViewById<TextView>(R.id.horizontalListTitle).text.toString())

        val rows = home.findViewById<RecyclerView>(R.id.CatList)
        // In CatList, row 0 is hidden. Row 1 holds banners and has no view-more. Row 4 is a
        // horizontal list. Row 5 is the footer, showing "2.0.0" and the privacy link.
        assertEquals(View.GONE, rows.item(0).visibility)
        assertTrue(rows.item(1).findViewById<RecyclerView>(R.id.horizontalList).adapter is BannerViewAdapter)
        assertEquals(View.GONE, rows.item(1).findViewById<View>(R.id.view_more).visibility)
        assertTrue(rows.item(4).findViewById<RecyclerView>(R.id.horizontalList).adapter is MainListHorizontalAdapter)
        assertEquals("2.0.0", rows.item(5).findViewById<TextView>(R.id.footer_text).text.toString())
        rows.item(5).findViewById<View>(R.id.privacypolicy).performClick()
        // The privacy link opens the URL stored in "privacyPolicy".
        assertEquals("https://example.com/privacy", started().dataString)

        // Dismissed, the message stays hidden on the next Explore tab.
        val again = explore { it.findViewById<View>(R.id.nowplayingcardview) != null }
        // The second HomeActivity reads the stored "0", so the card stays hidden. Its wait
        // therefore only checks that the card view exists.
        assertEquals(View.GONE, again.findViewById<View>(R.id.nowplayingcardview).visibility)
    }

    /** A holder that showed the hidden row 0, or row 1 without "view more", shows another row whole. */
    @Test
    fun recycledRowsShowAgain() {
        val home = explore()
        val rows = home.findViewById<RecyclerView>(R.id.CatList)
        val vertical = rows.adapter as MainListVerticalAdapter
        // One holder is bound first to the hidden row 0, or to row 1 without view-more, and then
        // to row 2. It must come back fully visible, with a non-zero height and view-more shown.
        for (first in 0..1) {
            val holder = vertical.createViewHolder(rows, MainListVerticalAdapter.TYPE_ITEM)
            vertical.bindViewHolder(holder, first)
            vertical.bindViewHolder(holder, 2)
            assertEquals(View.VISIBLE, holder.itemView.visibility)
            assertTrue(holder.itemView.layoutParams.height != 0)
            assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.view_more).visibility)
        }
        val top = home.findViewById<RecyclerView>(R.id.topcatgry).adapter as TopCatogryListAdapter
        // CatList is used only as the parent view. Item 0 of the top list is hidden, so binding 0
        // then 1 checks that the holder shows again with a non-zero width.
        val holder = top.createViewHolder(rows, 0)
        top.bindViewHolder(holder, 0)
        top.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.itemView.visibility)
        assertTrue(holder.itemView.layoutParams.width != 0)
    }

    @Test
    fun reboundCardsShowTheirOwnImage() {
        // Four card adapters go through the same widthAfterQuickRebind check. Each lambda picks
        // the holder's image view, and each must give 160.
        assertEquals(160, widthAfterQuickRebind({ BannerViewAdapter(cards(it), arrayListOf(), true) }) { it.video_thumbnail })
        assertEquals(160, widthAfterQuickRebind({ MainListHorizontalAdapter(cards(it), arrayListOf(), true) }) { it.cardImage })
        assertEquals(160, widthAfterQuickRebind({ MainListViewMoreListAdapter(cards(it), arrayListOf(), "2") }) { it.cardImage })
        assertEquals(160, widthAfterQuickRebind({ LibraryAdapter(libraryItems(it)) }) { it.cardImage })
    }

    @Test
    @Config(qualifiers = "large")
    fun largeScreenAsksForLandscapeBanners() {
        assertTrue(firstBanner(explore()).endsWith("/images/banner_1_landscape.png"))
    }

    @Test
    fun bannerButtonOpensLinkOrPlayer() {
        val banners = explore().findViewById<RecyclerView>(R.id.topbannerlist)
        // Banner 1's button opens its link with ACTION_VIEW.
        banners.item(1).findViewById<View>(R.id.button_play).performClick()
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://example.com/channel/donate", it.dataString) }

        // Banner 0's button opens PlayerActivity with the channel's title, stream, logo and
        // description. It also passes category position 0, channel "101" and category id "0".
        banners.item(0).findViewById<View>(R.id.button_play).performClick()
        val player = started()
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals("Channel One", player.getStringExtra("VideoTitle"))
        assertTrue(player.getStringExtra("VideoLink")!!.endsWith("/media/channel-one/index.m3u8"))
        assertTrue(player.getStringExtra("VidLogo")!!.endsWith("/images/banner_1_portrait.png"))
        assertEquals("Recitations, lectures and live Q&A around the clock.", player.getStringExtra("description"))
        assertEquals(0, player.getIntExtra("CatPos", -1))
        assertEquals("101", player.getStringExtra("Channel_ID"))
        assertEquals("0", player.getStringExtra("Cat_ID"))
    }

    @Test
    fun viewMoreListsSearchesAndPlays() {
        val intent = viewMore()
        assertEquals(MainListViewMoreActivity::class.java.name, intent.component!!.className)
        // The view-more intent is replayed to build the screen it names.
        val more = Robolectric.buildActivity(MainListViewMoreActivity::class.java, intent).setup().get()
        val list = more.findViewById<RecyclerView>(R.id.view_more_list)
        val search = search(more.findViewById(R.id.toolbars))
        // "SURAH" in upper case must match two of the three items, so the filter ignores case.
        // Clearing the query brings back all three.
        search.setQuery("SURAH", false)
        assertEquals(2, list.adapter!!.itemCount)
        search.setQuery("", false)
        assertEquals(3, list.adapter!!.itemCount)

        // The player gets the item's media URL, title and description, the category "2" with its
        // title, the three items, and five parent categories.
        list.item(2).findViewById<View>(R.id.chanel_list).performClick()
        val player = started()
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertTrue(player.getStringExtra("VideoID")!!.endsWith("/media/vod/surah-yasin.mp4"))
        assertEquals("Surah Yasin", player.getStringExtra("VideoTitle"))
        assertEquals("Recorded live at our studio.", player.getStringExtra("desc"))
        assertEquals("2", player.getStringExtra("CategoryID"))
        assertEquals("Quran Recitations", player.getStringExtra("CategoryTitle"))
        assertEquals(3, (player.getSerializableExtra("VideoList") as ArrayList<*>).size)
        assertEquals(5, (player.getSerializableExtra("parentList") as ArrayList<*>).size)
    }

    @Test
    fun searchSkipsNullHeadingsEvenWhenCleared() {
        // Three headings: "Alpha", null and "beta".
        val items = arrayListOf("Alpha", null, "beta").map { CatListDetailResponse().apply { programHead = it } }
        val intent = Intent(app, MainListViewMoreActivity::class.java)
            .putExtra("itemListChnl", ArrayList(items)).putExtra("itemParentListChnl", ArrayList<CategoryDetailResponse>())
            .putExtra("ItemTitle", "Mixed").putExtra("CategoryID", "2")
        val more = Robolectric.buildActivity(MainListViewMoreActivity::class.java, intent).setup().get()
        val list = more.findViewById<RecyclerView>(R.id.view_more_list)
        assertEquals(3, list.adapter!!.itemCount)
        val search = search(more.findViewById(R.id.toolbars))
        // "A" matches "Alpha" and "beta", giving 2. An empty query must still leave 2, because the
        // null heading stays out even after clearing.
        search.setQuery("A", false)
        assertEquals(2, list.adapter!!.itemCount)
        search.setQuery("", false)
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun epgAndLibraryActivitiesListTheCategory() {
        val intent = viewMore()
        // The same view-more intent is replayed against EPGACTIVITY and LibraryActivity.
        for (type in listOf(EPGACTIVITY::class.java, LibraryActivity::class.java)) {
            app.packageManager.getActivityInfo(ComponentName(app, type), 0) // declared, or this throws
            // Intent(intent) copies the extras, and only the target class is changed.
            val screen = Robolectric.buildActivity(type, Intent(intent).setClass(app, type)).setup().get()
            val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
            // single() requires that exactly one TextView child of the toolbar exists, and that is
            // the title. A width above 0 shows it was laid out.
            val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single()
            assertEquals("Quran Recitations", title.text.toString())
            assertTrue(title.width > 0)
            assertEquals(3, screen.findViewById<RecyclerView>(R.id.view_more_list).adapter!!.itemCount)
        }
    }

    @Test
    fun librarySearchWithoutTheList() {
        // With the server stopped, LibraryFragment gets no list. The test passes as long as the
        // search does not throw. The finally block starts the server again whatever happens.
        StubServer.stop()
        try {
            val host = hostFragment(LibraryFragment()).get()
            ShadowLooper.idleMainLooper()
            search(host.findViewById(R.id.toolbars)).setQuery("SEERAH", false)
        } finally {
            StubServer.start()
        }
    }

    @Test
    fun libraryListsSearchesAndPlays() {
        val host = hostFragment(LibraryFragment()).get()
        val list = host.findViewById<RecyclerView>(R.id.view_more_list)
        // The wait ends once the library shows four items.
        StubServer.idleUntil { list.adapter?.itemCount == 4 }
        val search = search(host.findViewById(R.id.toolbars))
        // "SEERAH" matches two of the four items. Clearing the query restores all four.
        search.setQuery("SEERAH", false)
        assertEquals(2, list.adapter!!.itemCount)
        search.setQuery("", false)
        assertEquals(4, list.adapter!!.itemCount)

        // Item 1's click opens the player with episode 2's media URL and title, category "Library"
        // titled "VOD", and all four LibraryResponseList items.
        list.item(1).findViewById<View>(R.id.YT_parent).performClick()
        val player = started()
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertTrue(player.getStringExtra("VideoID")!!.endsWith("/media/vod/seerah-02.mp4"))
        assertEquals("Seerah Stories, Episode 2", player.getStringExtra("VideoTitle"))
        assertEquals("Library", player.getStringExtra("CategoryID"))
        assertEquals("VOD", player.getStringExtra("CategoryTitle"))
        val videos = player.getSerializableExtra("VideoList") as ArrayList<*>
        assertEquals(4, videos.size)
        assertTrue(videos[1] is LibraryResponseList)
    }
}
