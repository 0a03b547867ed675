/*
 * Holds three date strings for one entry, which Gson reads from the annotated keys and leaves
 * unparsed; same shape as GetDateResponse.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EPGdatesResponse {
    @SerializedName("date_shown_value")
    @Expose
    var dateShownValue: String? = null

    @SerializedName("date_shown")
    @Expose
    var dateShown: String? = null

    @SerializedName("date_value")
    @Expose
    var dateValue: String? = null
}
