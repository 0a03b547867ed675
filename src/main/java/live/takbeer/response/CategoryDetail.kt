/*
 * Gson model of a category and its list entries. It is Serializable, so it can travel through Java
 * serialization.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

import java.util.ArrayList

class CategoryDetail : Serializable {
    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null

    /**
     * Unlike CategoryDetailResponse, the name here starts as an empty string rather than null.
     */
    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("list_details")
    @Expose
    var listDetails: ArrayList<CatListDetailResponse>? = null
}
