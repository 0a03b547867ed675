package live.takbeer.reminder

import android.content.Context

class ReminderDatabase(private val context: Context) {
    fun addReminder(reminder: Reminder): Int = 0
}
