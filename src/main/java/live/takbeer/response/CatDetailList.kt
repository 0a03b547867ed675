/*
 * Gson wrapper that reads the "category_details" JSON array into a list of CategoryDetailResponse
 * objects.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CatDetailList {
    @SerializedName("category_details")
    @Expose
    var categoryDetails: ArrayList<CategoryDetailResponse>? = null
}
