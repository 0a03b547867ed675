/*
 * One schedule entry that Gson parses; it shares its keys with EPGDetailsResponse but has no start
 * or end time.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompleteEpgListResponse {
    @SerializedName("item_list_position")
    @Expose
    var itemListPosition: Int? = null

    @SerializedName("schedule_id")
    @Expose
    var scheduleId: Int? = null

    @SerializedName("program_name")
    @Expose
    var programName: String? = null

    @SerializedName("program_time")
    @Expose
    var programTime: String? = null

    @SerializedName("program_synopsis")
    @Expose
    var programSynopsis: String? = null

    @SerializedName("program_image")
    @Expose
    var programImage: String? = null

    /**
     * Typed Int here, while EPGDetailsResponse stores the same key as a String, so non-numeric
     * text fails parsing only in this class.
     */
    @SerializedName("program_duration")
    @Expose
    var programDuration: Int? = null

    @SerializedName("play_status")
    @Expose
    var playStatus: String? = null


}
