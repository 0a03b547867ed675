/*
 * Wraps the vod_list array so Gson can build a list of RecentlyAddedList entries; it stays null if
 * the key is absent.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class RecentlyAddedResponse {

    @SerializedName("vod_list")
    @Expose
    var vodList: ArrayList<RecentlyAddedList>? = null

}
