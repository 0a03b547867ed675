/*
 * Gson target carrying a single integer push notification status, which stays null when the key is
 * absent.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationResponse {

    @SerializedName("push_notification_status")
    @Expose
    var pushNotificationStatus: Int? = null

}
