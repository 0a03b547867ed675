package live.takbeer.helper

import android.content.Context

/**
 * The app's stored settings, in one SharedPreferences file.
 */
object SharedHelper {
    private const val PREFS = "Cache"

    fun putKey(context: Context, key: String, value: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /** Null for a key never written. */
    fun getKey(context: Context, key: String): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null)
}
