package live.takbeer.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit instance. The base URL is the system property "takbeer.api.url", by default
 * the backend on this machine.
 */
object ApiClient {
    @get:JvmName("retrofitInstance")
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("takbeer.api.url", "http://localhost:8089/api/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getRetrofit(): Retrofit = retrofit
}
