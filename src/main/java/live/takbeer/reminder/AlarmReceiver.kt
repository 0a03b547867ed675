/*
 * Schedules and delivers reminder alarms. setAlarm schedules a broadcast back to this same
 * receiver that carries the reminder's row id. onReceive reads that id, loads the row from
 * ReminderDatabase and posts a notification whose id is the same row id. The row must therefore be
 * stored before the alarm fires. A row that is gone by then gives no notification.
 */
package live.takbeer.reminder

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.Calendar

/**
 * Sets a reminder's alarm, and when it fires posts a notification with the stored reminder's title
 * and subtitle on the "reminders" channel.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as 0. getReminder then returns null unless some row has id 0, and
        // the receiver stops.
        val id = intent.getIntExtra(EXTRA_REMINDER_ID, 0)
        val reminder = ReminderDatabase(context).getReminder(id) ?: return
        // Notification channels exist only from API 26. The channel is created on every receive
        // before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(reminder.title)
            .setContentText(reminder.subTitle)
            .setAutoCancel(true)
            .build()
        // Using the row id as the notification id means a second firing for the same reminder
        // replaces its notification rather than adding another.
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    /** Sets an alarm at the calendar's time that carries the reminder's row id. */
    fun setAlarm(context: Context, calendar: Calendar?, id: Int) {
        // A null calendar sets no alarm.
        val time = calendar?.timeInMillis ?: return
        val intent = Intent(context, AlarmReceiver::class.java).putExtra(EXTRA_REMINDER_ID, id)
        // The row id is also the request code. With FLAG_UPDATE_CURRENT, setting the same id again
        // reuses that PendingIntent, so the new time replaces the old alarm. Different ids get
        // separate alarms.
        val pendingIntent = PendingIntent.getBroadcast(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. set() may be delivered
        // inexactly on newer platforms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
    }

    companion object {
        /**
         * This key is the only link between setAlarm and onReceive, so both must use this
         * constant.
         */
        const val EXTRA_REMINDER_ID = "Reminder_ID"
        const val CHANNEL_ID = "reminders"
    }
}
