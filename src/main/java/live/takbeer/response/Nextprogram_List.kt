/*
 * Describes one upcoming program as Gson reads it, with its episodes nested as
 * NextprogramDetails_List objects built from the vod_list array.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Nextprogram_List {

    @SerializedName("program_name")
    @Expose
    var programName: String? = null
    @SerializedName("program_synopsis")
    @Expose
    var programSynopsis: String? = null
    @SerializedName("timings")
    @Expose
    var timings: String? = null
    @SerializedName("type")
    @Expose
    var type: String? = null
    /**
     * Taken from the payload as sent; nothing here keeps it equal to the size of vodList.
     */
    @SerializedName("vod_count")
    @Expose
    var vodCount: Int? = null
    @SerializedName("vod_list")
    @Expose
    var vodList: ArrayList<NextprogramDetails_List>? = null
}
