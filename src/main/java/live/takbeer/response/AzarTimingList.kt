/*
 * Gson model of a named timing, with both fields kept as text.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AzarTimingList {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("timing")
    @Expose
    var timing: String? = null
}
