/*
 * Gson model for a prayer-time JSON object: date strings, a location string and the "prayer_time"
 * array, with each element read as an AzarTimingList.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AzarTimingResponse {
    @SerializedName("hijiri_date")
    @Expose
    var hijiriDate: String? = null

    @SerializedName("english_date_shown")
    @Expose
    var englishDateShown: String? = null

    @SerializedName("english_date_value")
    @Expose
    var englishDateValue: String? = null

    @SerializedName("location")
    @Expose
    var location: String? = null

    /**
     * Null, not empty, when the key is missing.
     */
    @SerializedName("prayer_time")
    @Expose
    var prayerTime: ArrayList<AzarTimingList>? = null
}
