/*
 * Gson wrapper that reads the "vod_list" array into LibraryResponseList items, one item per
 * library entry.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class LibraryResponse {
    @SerializedName("vod_list")
    @Expose
    var vodList: ArrayList<LibraryResponseList>? = null
}
