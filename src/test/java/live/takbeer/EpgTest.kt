/*
 * Robolectric tests of the EPG screens and their reminders. They cover the player's EPG fragment
 * for channels "101" and "103", the EPG tab inside HomeActivity, and the two EPG adapters bound
 * directly. Each reminder test clicks a row's bell, confirms the dialog, then checks the shadow
 * AlarmManager's next alarm and the row stored in ReminderDatabase. One test also fires the alarm
 * so that AlarmReceiver posts the notification, and compares it with the row's texts.
 */
package live.takbeer

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import live.takbeer.activity.HomeActivity
import live.takbeer.adapter.DateEpgListAdapter
import live.takbeer.adapter.EPGVerticalListFragAdapter
import live.takbeer.adapter.PlayerEpgAdapter
import live.takbeer.fragment.EPGFragment
import live.takbeer.fragment.PlayerEPGFragment
import live.takbeer.launcher.hostFragment
import live.takbeer.helper.SharedHelper
import live.takbeer.reminder.ReminderDatabase
import live.takbeer.response.EPGDetailsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EpgTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the application's AlarmManager shadow is looked up again on every use.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun server() = StubServer.start()

    /**
     * Puts the channel id under the "Channelid" argument, then hosts the fragment. Callers call
     * requireView at once, which throws if no view was created.
     */
    private fun playerEpg(channel: String) =
        PlayerEPGFragment().apply { arguments = Bundle().apply { putString("Channelid", channel) }; hostFragment(this) }

    /**
     * childCount covers only the laid-out children, not every adapter item.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** The row's bell, then the dialog's "Set Reminder": the toast says it was added. */
    private fun setReminder(row: View) {
        row.findViewById<View>(R.id.add_reminder).performClick()
        // The latest dialog is the one the bell opened. Its "Set Reminder" text must be clicked
        // before the toast and the alarm appear.
        val set = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textView_watch)
        assertEquals("Set Reminder", set.text)
        set.performClick()
        assertEquals("Reminder Added!!", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The next alarm's trigger time, as a Calendar in the default time zone. The !! fails the test
     * when no alarm is scheduled.
     */
    private fun alarmTime() = Calendar.getInstance().apply { timeInMillis = alarms.peekNextScheduledAlarm()!!.triggerAtTime }

    @Test
    fun playerEpgTabShowsTheDayLoadsADateSharesAndReminds() {
        val view = playerEpg("101").requireView()
        val list = view.findViewById<RecyclerView>(R.id.view_more_list)
        val dates = view.findViewById<RecyclerView>(R.id.dateslayout)
        // Both the programme list and the date strip must have rows before anything is checked.
        StubServer.idleUntil { list.childCount > 0 && dates.childCount > 0 }
        assertEquals(View.VISIBLE, dates.visibility)
        // At least one of today's rows shows the live icon.
        assertTrue(rows(list).any { it.findViewById<View>(R.id.liveicon).visibility == View.VISIBLE })

        // The old adapter is kept, so the wait below can tell when a date click has installed a
        // new one.
        val today = list.adapter
        // Clicks the second date. The static row_index must then be 1.
        dates.getChildAt(1).performClick()
        StubServer.idleUntil { list.adapter !== today && list.childCount > 0 }
        assertEquals(1, DateEpgListAdapter.row_index)
        val row = list.getChildAt(0)
        // The title and synopsis are captured now, so they can later be compared with the share
        // text and the notification.
        val (title, synopsis) = listOf(R.id.title, R.id.title2).map { row.findViewById<TextView>(it).text.toString() }

        row.findViewById<View>(R.id.share_epg).performClick()
        // Sharing starts a chooser. The shared intent is the one wrapped in its EXTRA_INTENT.
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(title))

        setReminder(row)
        // Turns an epg_date text such as "From :21:30" into [21, 30].
        val (hour, minute) = row.findViewById<TextView>(R.id.epg_date).text.removePrefix("From :").split(":").map { it.toInt() }
        val at = alarmTime()
        // The alarm must fall at the programme's start hour and minute.
        assertEquals(listOf(hour, minute), listOf(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE]))

        alarms.fireAlarm(alarms.peekNextScheduledAlarm())
        // Idling the main looper delivers the broadcast to AlarmReceiver, which posts the
        // notification.
        ShadowLooper.idleMainLooper()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The notification's title and text come from the stored reminder's title and subtitle, so
        // they must equal the row's title and synopsis.
        assertEquals(listOf(title, synopsis), listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { shown.extras.getString(it) })
    }

    @Test
    fun channelWithoutScheduleShowsNoEpgText() {
        // The test only waits for the "no EPG" text to become visible. It depends on idleUntil
        // reaching that condition.
        val text = playerEpg("103").requireView().findViewById<TextView>(R.id.egpnotavalaible)
        StubServer.idleUntil { text.visibility == View.VISIBLE }
    }

    @Test
    fun epgTabListsTheDayWithStartAndEndTimesAndReminds() {
        // The navbar colour is stored before HomeActivity is built.
        SharedHelper.putKey(app, "navbarColor", "#0B3D2E")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Clicks the bar's second child to open the EPG tab.
        home.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getChildAt(1).performClick()
        // single() fails unless exactly one EPGFragment is attached.
        val list = home.supportFragmentManager.fragments.filterIsInstance<EPGFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.epg_list)
        StubServer.idleUntil { list.childCount > 0 }
        val row = list.getChildAt(0)
        // The start time must be two-digit "HH:mm", for example "21:30", and the end time must
        // match the same pattern.
        assertTrue(row.findViewById<TextView>(R.id.epgtime).text.matches(Regex("\\d\\d:\\d\\d")))
        assertTrue(row.findViewById<TextView>(R.id.epgtime_endtime).text.matches(Regex("\\d\\d:\\d\\d")))
        setReminder(row)
        // A fresh database gives its first row id 1, so getReminder(1) returns the reminder just
        // set.
        assertEquals(row.findViewById<TextView>(R.id.title).text, ReminderDatabase(app).getReminder(1)!!.title)
    }

    /**
     * "HH:mm…" gives the hour and minute on today's date, also on a day of one programme, in the EPG
     * tab and the player's; the month is stored 1-based and set back 0-based.
     */
    @Test
    fun reminderTakesTodayAtTheProgrammeTime() {
        // The programme time "21:30:00" must give an alarm at 21:30:00 today. The seconds are
        // dropped when the time is stored.
        val programmes = arrayListOf(EPGDetailsResponse().apply { programName = "P"; programTime = "21:30:00" })
        // The adapters run in order, so their reminders are rows 1 and 2, as i + 1.
        for ((i, adapter) in listOf(EPGVerticalListFragAdapter(programmes), PlayerEpgAdapter(programmes)).withIndex()) {
            val list = RecyclerView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = adapter
            // Measuring and laying out by hand makes the RecyclerView create its row without being
            // attached to a window.
            list.measure(0, 0); list.layout(0, 0, 1000, 1000)
            setReminder(list.getChildAt(0))

            val now = Calendar.getInstance()
            val at = alarmTime()
            // The year, month, day, hour, minute and a second of 0 are all compared.
            assertEquals(listOf(now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH], 21, 30, 0),
                listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND).map { at[it] })
            val stored = ReminderDatabase(app).getReminder(i + 1)!!
            // The date is stored as d/M/yyyy with the month one-based, so month index 2 is written
            // as 3. The time is stored as "21:30".
            assertEquals(listOf("P", "${now[Calendar.DAY_OF_MONTH]}/${now[Calendar.MONTH] + 1}/${now[Calendar.YEAR]}", "21:30"),
                listOf(stored.title, stored.date, stored.time))
        }
    }
}
