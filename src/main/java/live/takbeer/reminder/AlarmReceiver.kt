package live.takbeer.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Calendar

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}

    fun setAlarm(context: Context, calendar: Calendar?, id: Int) {}
}
