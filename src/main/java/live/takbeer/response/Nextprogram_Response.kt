/*
 * Top-level Gson target for the next-programs payload: it holds button data and a list of
 * Nextprogram_List, each of which holds its own episode list.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Nextprogram_Response {

    @SerializedName("button_name")
    @Expose
    var buttonName: String? = null
    @SerializedName("button_url")
    @Expose
    var buttonUrl: String? = null
    @SerializedName("epg_available")
    @Expose
    var epgAvailable: String? = null
    @SerializedName("next_programs")
    @Expose
    var nextPrograms: ArrayList<Nextprogram_List>? = null
}
