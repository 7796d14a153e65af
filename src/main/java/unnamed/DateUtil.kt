/*
 * Compares today's yyyy-MM-dd date with dates stored in preferences, under keys looked up by
 * numeric code.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** The stored dates that checkDay reads, by code: 63 is the day the chat group was last entered. */
    private val dayKeys = mapOf(63 to "KEY_ENTER_CHAT_GROUP")

    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** Whether the date stored under [code] is today. */
    fun checkDay(code: Int): Boolean {
        // Unknown codes answer false without reading preferences.
        val key = dayKeys[code] ?: return false
        return SpUtil.getString(key, "") == getCurrentDate()
    }
}
