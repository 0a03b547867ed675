/*
 * Gson model of a channel's live reply. Every field is either nullable text or a nullable list.
 * Any reader must therefore handle null for each one, including the ad panel's fields.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * A channel's live answer: its category rows, the programme on now and the ad panel's fields.
 */
class LiveCategoryListplayer {
    /**
     * Each entry is a CategoryDetail, which has a non-null default name.
     */
    @SerializedName("category_details")
    @Expose
    var categoryDetails: ArrayList<CategoryDetail>? = null

    @SerializedName("program_head")
    @Expose
    var programHead: String? = null

    @SerializedName("program_detail")
    @Expose
    var programDetail: String? = null

    @SerializedName("program_date")
    @Expose
    var programDate: String? = null

    @SerializedName("description_link")
    @Expose
    var descriptionLink: String? = null

    /**
     * The ad flag is kept as a String and not a boolean, so any test on it has to compare text.
     */
    @SerializedName("is_ad")
    @Expose
    var isAd: String? = null

    @SerializedName("ad_logo")
    @Expose
    var adLogo: String? = null

    @SerializedName("ad_header")
    @Expose
    var adHeader: String? = null

    @SerializedName("ad_description")
    @Expose
    var adDescription: String? = null

    @SerializedName("ad_btn_name")
    @Expose
    var adBtnName: String? = null

    /**
     * The ad button's URL, paired with adBtnName for its label.
     */
    @SerializedName("ad_btn_url")
    @Expose
    var adBtnUrl: String? = null
}
