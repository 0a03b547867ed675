/*
 * Holds one entry of a program listing as Gson reads it. Each property is filled from the JSON key
 * in its @SerializedName, and a key missing from the payload leaves its property null.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NextprogramDetails_List {

    @SerializedName("dislikes")
    @Expose
    var dislikes: Int? = null
    @SerializedName("item_list_position")
    @Expose
    var itemListPosition: Int? = null
    /**
     * Read as a string, unlike dislikes and views, so comparing counts needs a conversion first.
     */
    @SerializedName("likes")
    @Expose
    var likes: String? = null
    @SerializedName("program_date")
    @Expose
    var programDate: String? = null
    @SerializedName("program_image")
    @Expose
    var programImage: String? = null
    @SerializedName("program_name")
    @Expose
    var programName: String? = null
    @SerializedName("program_synopsis")
    @Expose
    var programSynopsis: String? = null
    @SerializedName("url")
    @Expose
    var url: String? = null
    @SerializedName("views")
    @Expose
    var views: Int? = null
}
