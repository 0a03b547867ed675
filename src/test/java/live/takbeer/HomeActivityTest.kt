/*
 * Robolectric tests of HomeActivity's shell. Before each test, StubServer is started and the
 * navbar colour and background image URL are stored. One test checks that the bottom bar takes the
 * stored colour, that clicking each tab's content description moves the pager to that tab's
 * position, and that the background image gets a drawable. The other checks that back opens a
 * confirm dialog, where the negative button keeps the activity open and the positive button
 * finishes it.
 */
package live.takbeer

import android.graphics.drawable.ColorDrawable
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager
import live.takbeer.activity.HomeActivity
import live.takbeer.helper.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun settings() {
        StubServer.start()
        SharedHelper.putKey(app, "navbarColor", "#0B3D2E")
        // The background URL points at localhost on the PORT environment variable, or 8089 when it
        // is unset.
        SharedHelper.putKey(app, "Appbg", "http://localhost:${System.getenv("PORT") ?: "8089"}/images/background.png")
    }

    @Test
    fun tabsTurnThePagerOverTheStoredLook() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = activity.findViewById<AHBottomNavigation>(R.id.bottom_navigation)
        val pager = activity.findViewById<AHBottomNavigationViewPager>(R.id.view_pager)
        // The bar's background must be a ColorDrawable in the stored colour.
        assertEquals(Color.parseColor("#0B3D2E"), (bar.background as ColorDrawable).color)
        // Tabs are clicked in reverse order (Profile, EPG, Explore). The pager starts at 0, so
        // each click moves it, and a wrong tab would show up as a wrong position.
        for ((position, title) in listOf("Explore", "EPG", "Profile").withIndex().reversed()) {
            // Tabs are found by content description. single() fails if none or several tabs match.
            val tab = ArrayList<android.view.View>().also { bar.findViewsWithText(it, title, android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()
            tab.performClick()
            assertEquals(position, pager.currentItem)
        }
        val background = activity.findViewById<ImageView>(R.id.imagemain)
        // Waits until the image from "Appbg" has been set on the background view.
        StubServer.idleUntil { background.drawable != null }
    }

    @Test
    fun backAsksBeforeExiting() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs the work the button click posted before the dialog's state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // A second back press must open a new dialog. Its positive button must finish the
        // activity.
        activity.onBackPressed()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
