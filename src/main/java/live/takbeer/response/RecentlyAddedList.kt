/*
 * Describes one recently added video as Gson reads it. Each property is bound to the JSON key in
 * its @SerializedName and stays null when that key is missing.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecentlyAddedList {

    @SerializedName("channel_name")
    @Expose
    var channelName: String? = null
    @SerializedName("dislikes")
    @Expose
    var dislikes: Int? = null
    @SerializedName("image")
    @Expose
    var image: String? = null
    @SerializedName("item_list_position")
    @Expose
    var itemListPosition: Int? = null
    /**
     * A string here while dislikes and views are integers, so the three can't be compared
     * directly.
     */
    @SerializedName("likes")
    @Expose
    var likes: String? = null
    @SerializedName("program_detail")
    @Expose
    var programDetail: String? = null
    @SerializedName("program_head")
    @Expose
    var programHead: String? = null
    @SerializedName("url")
    @Expose
    var url: String? = null
    @SerializedName("video_id")
    @Expose
    var videoId: Int? = null
    @SerializedName("views")
    @Expose
    var views: Int? = null

}
