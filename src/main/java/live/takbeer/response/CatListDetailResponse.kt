/*
 * Describes one item of a category listing that Gson parses from JSON; Serializable lets a whole
 * item be written with Java serialization. Flags such as is_website and is_epg arrive as Strings
 * and are stored unparsed, so callers do their own comparisons.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CatListDetailResponse : Serializable {
    /**
     * Int-typed, so Gson fails the parse if this key carries non-numeric text.
     */
    @SerializedName("item_list_position")
    @Expose
    var itemListPosition: Int? = null

    @SerializedName("video_id")
    @Expose
    var videoId: Int? = null

    @SerializedName("program_head")
    @Expose
    var programHead: String? = null

    @SerializedName("program_detail")
    @Expose
    var programDetail: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    /**
     * Both url and link are stored side by side; nothing here chooses between them.
     */
    @SerializedName("link")
    @Expose
    var link: String? = null

    @SerializedName("channel_id")
    @Expose
    var channelId: String? = null

    @SerializedName("channel_name")
    @Expose
    var channelName: String? = null

    @SerializedName("program_date")
    @Expose
    var programDate: String? = null

    @SerializedName("banner_icon")
    @Expose
    var bannerIcon: String? = null

    @SerializedName("banner_button")
    @Expose
    var bannerButton: String? = null

    @SerializedName("is_website")
    @Expose
    var isWebsite: String? = null

    @SerializedName("is_epg")
    @Expose
    var isEpg: String? = null

    @SerializedName("sky_epg_no")
    @Expose
    var skyEpgNo: String? = null


}
