/*
 * Declares the backend endpoints as Retrofit calls, which callers build from ApiClient's Retrofit
 * and run with enqueue. Gson turns each reply into the named response type. The POST calls send
 * their HashMap as url-encoded form fields, so the keys must match the backend's field names, such
 * as channel_id and current_date. The GET calls send no parameters.
 */
package live.takbeer.api

import live.takbeer.response.AppUpdateResponse
import live.takbeer.response.AzarTimingResponse
import live.takbeer.response.CatDetailList
import live.takbeer.response.EPGDetailsResponseList
import live.takbeer.response.GetDateList
import live.takbeer.response.LibraryResponse
import live.takbeer.response.LiveCategoryListplayer
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's calls. Maps are sent as form fields.
 */
interface ApiInterface {
    @FormUrlEncoded
    @POST("getversion")
    fun GetVersion(@FieldMap params: HashMap<String, String>): Call<AppUpdateResponse>

    @FormUrlEncoded
    @POST("getchannels")
    fun GetChannels(@FieldMap data: HashMap<String, String>): Call<CatDetailList>

    @GET("librarylist")
    fun Librarylist(): Call<LibraryResponse>

    @GET("getdates")
    fun getdates(): Call<GetDateList>

    @FormUrlEncoded
    @POST("getepglist")
    fun getepglist(@FieldMap map: HashMap<String, String>): Call<EPGDetailsResponseList>

    @FormUrlEncoded
    @POST("livecategorylist")
    fun LiveCategoryList(@FieldMap map: HashMap<String, String>): Call<LiveCategoryListplayer>

    @GET("azantiming")
    fun AzanTiming(): Call<AzarTimingResponse>
}
