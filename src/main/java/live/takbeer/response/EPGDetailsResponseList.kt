/*
 * Same JSON shape as CompleteEpgList, but Gson fills "current_day_list" with EPGDetailsResponse
 * entries, which also carry start and end times.
 */
package live.takbeer.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class EPGDetailsResponseList {

    @SerializedName("current_date")
    @Expose
    var currentDate: String? = null

    @SerializedName("current_time")
    @Expose
    var currentTime: String? = null

    @SerializedName("epg_available")
    @Expose
    var epgAvailable: String? = null

    /**
     * Null when the key is absent.
     */
    @SerializedName("current_day_list")
    @Expose
    var currentDayList: ArrayList<EPGDetailsResponse>? = null
}
