/*
 * Gson wrapper that reads the "ad_details" JSON array into a list of AdDetailResponse items.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AdDetailResponseList {
    @SerializedName("ad_details")
    @Expose
    var adDetails: ArrayList<AdDetailResponse>? = null


}
