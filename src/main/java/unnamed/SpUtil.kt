/*
 * Reads and writes ints and strings in the private preferences file garrilix_sp, fetched anew on
 * each access. Writes use apply, so they show in memory at once and reach disk later.
 */
package unnamed

import android.content.Context
import com.garrilix.common.app.ApplicationHolder

/** The app's stored values (SharedPreferences). */
object SpUtil {
    private val prefs get() = ApplicationHolder.application.getSharedPreferences("garrilix_sp", Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
