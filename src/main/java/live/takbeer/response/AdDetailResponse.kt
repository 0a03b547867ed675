/*
 * Holds one advertisement entry that Gson fills from JSON, each property from the key in its
 * SerializedName annotation; Serializable allows it to go through Java serialization.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AdDetailResponse : Serializable {
    /**
     * Stays null when the key is absent, as do all other fields here.
     */
    @SerializedName("ad_id")
    @Expose
    var adId: Int? = null

    @SerializedName("image_link")
    @Expose
    var imageLink: String? = null

    @SerializedName("program_name")
    @Expose
    var programName: String? = null

    @SerializedName("program_details")
    @Expose
    var programDetails: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null


}
