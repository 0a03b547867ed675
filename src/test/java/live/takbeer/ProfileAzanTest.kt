/*
 * Robolectric tests for start-up, the Profile tab, the Azan list and opened notifications, each
 * run against the stub backend started before every test. The main shared state is the
 * application's queue of started activities: `started()` removes the next intent from it, so the
 * assertions take intents in the order the app started them. `peekNextStartedActivity` is used
 * where a check must not consume one. Settings that the splash writes into SharedHelper are later
 * read back to check the links that the Profile buttons open.
 */
package live.takbeer

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import live.takbeer.activity.HomeActivity
import live.takbeer.activity.PlayerActivity
import live.takbeer.activity.SplashActivity
import live.takbeer.fragment.AzanFragment
import live.takbeer.fragment.ProfileFragment
import live.takbeer.helper.SharedHelper
import live.takbeer.launcher.hostFragment
import live.takbeer.launcher.openNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProfileAzanTest {
    /**
     * The shadow of this application records every activity start in a queue that the tests read
     * back.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each call takes one intent off the queue, so two calls in a row return two different starts.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * Sets the API URL property and launches the backend only if nothing is listening yet, so
     * calling it before every test is cheap.
     */
    @Before
    fun server() = StubServer.start()

    /** Start-up as the launcher runs it (Firebase, no token), then the Profile tab's buttons. */
    @Test
    fun profileTabSharesTheAppAndOpensTheStoredLinks() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Peeking leaves the intent queued, so `started()` below still receives the splash's
        // hand-off intent.
        StubServer.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertNull(SharedHelper.getKey(app, "device_token"))
        // Home is built from the intent the splash itself started.
        val home = Robolectric.buildActivity(HomeActivity::class.java, started()).setup().get()
        // Child 2 is the third tab; the click goes through the bar's listener, and idling lets the
        // fragment change finish before the fragment manager is queried.
        home.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        // `single()` fails the test if there is no ProfileFragment or more than one.
        val profile = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireView()

        profile.findViewById<View>(R.id.share_app).performClick()
        // The share button starts a chooser; the actual send intent is inside it as EXTRA_INTENT.
        val shared = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_body) + "live.takbeer", shared.getStringExtra(Intent.EXTRA_TEXT))
        // Each button must open ACTION_VIEW on the link that start-up stored under the paired key;
        // the `!!` fails if the splash never stored it.
        for ((button, key) in listOf(R.id.facebook to "FBLink", R.id.twitter to "Twitter", R.id.website to "Weburl")) {
            profile.findViewById<View>(button).performClick()
            val opened = started()
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(SharedHelper.getKey(app, key)!!, opened.dataString)
        }
    }

    @Test
    fun azanFragmentListsThePrayerTimings() {
        val azan = AzanFragment()
        hostFragment(azan)
        val list = azan.requireView().findViewById<RecyclerView>(R.id.azan_list)
        // Rows arrive only after the network reply; `idleUntil` gives up with "timed out" after
        // 200 rounds.
        StubServer.idleUntil { list.childCount > 0 }
        val first = list.getChildAt(0)
        assertEquals(listOf("Fajr", "05:42"), listOf(R.id.azanprayername, R.id.azantiming).map { first.findViewById<TextView>(it).text.toString() })
        // No assertion follows, so this passes as long as tapping a row does not throw.
        first.performClick()
    }

    /** A payload as OneSignal delivers it, through OneSignal's own path to the handler the app registered. */
    private fun open(data: String?) {
        openNotification(data)
        // Idling runs whatever the handler posted, so the start it triggers is in the queue before
        // the test reads it.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun openedNotificationOpensTheWebLinkOrThePlayer() {
        // With type "web", the started intent's data is exactly `web_url`.
        open("""{"type":"web","web_url":"https://example.com/channel"}""")
        assertEquals("https://example.com/channel", started().dataString)

        open("""{"type":"video","ItemID":"101","CatID":"1","ItemImage":"logo.png","ItemLink":"tv.m3u8","ItemTitle":"Channel One"}""")
        val player = started()
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        // Payload fields map one to one onto player extras: ItemTitle→VideoTitle,
        // ItemLink→VideoLink, ItemImage→VidLogo, ItemID→Channel_ID, CatID→Cat_ID.
        assertEquals(listOf("Channel One", "tv.m3u8", "logo.png", "101", "1"),
            listOf("VideoTitle", "VideoLink", "VidLogo", "Channel_ID", "Cat_ID").map { player.getStringExtra(it) })
    }

    @Test
    fun notificationWithoutDataOrWebLinkOpensNothingAndWithoutTypeThePlayer() {
        open(null)
        open("""{"type":"web"}""")
        // A single peek covers both payloads above, since neither may queue anything.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // A payload without "type" still goes to the player.
        open("""{"ItemID":"101"}""")
        assertEquals("101", started().getStringExtra("Channel_ID"))
    }

    @Test
    fun notificationWithoutALinkOpensThePlayerPlayingNothing() {
        open("""{"type":"vod","ItemID":"102"}""")
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, started()).setup().get()
        // Fragments are added only after the channel reply, so the assertions below run on a fully
        // loaded screen.
        StubServer.idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        assertFalse(activity.isFinishing)
        // With no ItemLink, the activity stays open but its player has no media item.
        assertNull(activity.mExoPlayerView.player!!.currentMediaItem)
    }
}
