/*
 * Robolectric tests for the launcher activity running against the stub backend. `launch()` checks
 * that the manifest's launch intent names SplashActivity and then builds the activity from a copy
 * of that intent. The tests cover the delayed hand-off to HomeActivity and the settings it stores,
 * cancelling by back press, the retry screen on a bad reply or a dead server, and the
 * forced-update dialog. Two tests rewrite stubs/server/data.json in place and restore it in
 * `finally`, so that file is state shared across tests. They can only pass if the backend reads
 * the file when it answers.
 */
package live.takbeer

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import live.takbeer.activity.HomeActivity
import live.takbeer.activity.SplashActivity
import live.takbeer.helper.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() = StubServer.start()

    private fun launch(): SplashActivity {
        // Taking the intent from the package manager makes the test fail if the manifest's
        // launcher entry ever points elsewhere.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, Intent(launch)).setup().get()
    }

    @Test
    fun launcherIsSplashAndShowsItsLayout() {
        val activity = launch()
        // Any child under the content frame means the activity set its layout during `setup()`.
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content).childCount > 0)
    }

    @Test
    fun afterThreeSecondsStoresTheSettingsAndOpensHome() {
        val activity = launch()
        // At 2900 ms of simulated time nothing may have started yet, so the hand-off comes no
        // earlier than about three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(app).peekNextStartedActivity())
        StubServer.idleUntil { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // These values come from the settings reply and are stored before Home opens.
        assertEquals("#0B3D2E", SharedHelper.getKey(app, "navbarColor"))
        assertEquals("https://example.com/channel/privacy-policy", SharedHelper.getKey(app, "privacyPolicy"))
        assertEquals("1", SharedHelper.getKey(app, "msg_notify"))
        // Only the suffix is checked, so the host and port of the backend don't matter.
        assertTrue(SharedHelper.getKey(app, "Appbg")!!.endsWith("/images/background.png"))
    }

    @Test
    fun backWithinThreeSecondsOpensNothingLater() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splash.get().onBackPressed()
        // Destroying the activity right after the back press means any pending hand-off would fire
        // on a dead activity.
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS)
        // The real sleep lets an off-thread reply arrive, and the second idle delivers it, so a
        // late start would still be caught by the check below.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun anErrorStatusShowsTheRetryScreen() {
        val data = File("stubs/server/data.json")
        val original = data.readText()
        try {
            // A lone "{" is not valid JSON, so the settings reply cannot be parsed and the retry
            // screen must appear.
            data.writeText("{")
            val activity = launch()
            StubServer.idleUntil { activity.findViewById<Button?>(R.id.retry) != null }
        } finally {
            data.writeText(original)
        }
    }

    @Test
    fun aForcedNewerVersionAsksForTheUpdate() {
        val data = File("stubs/server/data.json")
        val original = data.readText()
        try {
            // Only the force_update flag changes; every other field of the reply stays as stored.
            data.writeText(original.replace("\"force_update\": \"Disable\"", "\"force_update\": \"Enable\""))
            launch()
            StubServer.idleUntil { ShadowDialog.getLatestDialog() != null }
        } finally {
            data.writeText(original)
        }
        // The cast assumes the platform AlertDialog, not the androidx one.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("New Update Available !", shadowOf(dialog).title)
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The positive button opens the store page for this package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=live.takbeer"), view.data)
    }

    @Test
    fun withTheServerDownRetryAsksAgain() {
        // With the process killed, the first request fails and leads to the retry button.
        StubServer.stop()
        try {
            val activity = launch()
            StubServer.idleUntil { activity.findViewById<Button?>(R.id.retry) != null }
            val retry = activity.findViewById<Button>(R.id.retry)
            assertEquals(View.VISIBLE, retry.visibility)
            // The backend is restarted before the click, so the retry's request succeeds and Home
            // opens.
            StubServer.start()
            retry.performClick()
            StubServer.idleUntil { activity.isFinishing }
            assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            // Running again in `finally` keeps the server up for later tests; it returns at once
            // if the server is already listening.
            StubServer.start()
        }
    }
}
