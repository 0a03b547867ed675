/*
 * Carries app-wide settings that Gson reads from one JSON object: update fields, links, colors,
 * notification switches and a message. Every property is nullable and starts as null, so a key
 * missing from the JSON leaves its property null.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppUpdateResponse {
    /**
     * Kept as a String, so whatever text the server sends is stored without interpretation.
     */
    @SerializedName("force_update")
    @Expose
    var forceUpdate: String? = null

    @SerializedName("latestVersionCode")
    @Expose
    var latestVersionCode: String? = null

    @SerializedName("latestVersion")
    @Expose
    var latestVersion: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    @SerializedName("privacy_policy")
    @Expose
    var privacyPolicy: String? = null

    @SerializedName("app_bg")
    @Expose
    var appBg: String? = null

    @SerializedName("navbar_color")
    @Expose
    var navbarColor: String? = null

    @SerializedName("facebook")
    @Expose
    var facebook: String? = null

    @SerializedName("twitter")
    @Expose
    var twitter: String? = null

    @SerializedName("weburl")
    @Expose
    var weburl: String? = null

    /**
     * These Int fields, unlike the String ones, make Gson throw if the JSON holds non-numeric
     * text.
     */
    @SerializedName("push_notification_status")
    @Expose
    var pushNotificationStatus: Int? = null

    @SerializedName("msg_notify")
    @Expose
    var msgNotify: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null


}
