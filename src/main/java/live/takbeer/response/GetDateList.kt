/*
 * Reads the "dates" JSON array into GetDateResponse items, mirroring EPGdatesResponseList.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetDateList {
    @SerializedName("dates")
    @Expose
    var dates: ArrayList<GetDateResponse>? = null

}
