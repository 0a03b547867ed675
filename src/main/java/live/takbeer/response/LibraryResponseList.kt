/*
 * One library entry that Gson parses from JSON; Serializable lets a whole entry go through Java
 * serialization.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LibraryResponseList : Serializable {
    @SerializedName("program_name")
    @Expose
    var programName: String? = null

    @SerializedName("item_list_position")
    @Expose
    var itemListPosition: Int? = null

    /**
     * views and dislikes are Int but likes is a String, so only the Int fields make Gson fail on
     * non-numeric text.
     */
    @SerializedName("views")
    @Expose
    var views: Int? = null

    @SerializedName("likes")
    @Expose
    var likes: String? = null

    @SerializedName("dislikes")
    @Expose
    var dislikes: Int? = null

    @SerializedName("program_date")
    @Expose
    var programDate: String? = null

    @SerializedName("program_image")
    @Expose
    var programImage: String? = null

    @SerializedName("program_synopsis")
    @Expose
    var programSynopsis: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null


}
