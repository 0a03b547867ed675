/*
 * Three date strings for one entry, filled by Gson from the annotated keys and identical in shape
 * to EPGdatesResponse.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetDateResponse {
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
