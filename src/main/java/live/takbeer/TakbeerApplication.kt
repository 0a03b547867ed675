package live.takbeer

import android.app.Application
import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal
import live.takbeer.utils.NotificationClickHandler

/**
 * Start-up: Firebase from the settings in res/values/settings.xml, and the handler for opened
 * OneSignal notifications.
 */
class TakbeerApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        OneSignal.setAppId(getString(R.string.onesignal_app_id))
        OneSignal.setNotificationOpenedHandler(NotificationClickHandler(this))
    }
}
