package unnamed

import android.os.SystemClock

/** A throttle per key: a call within [interval] ms of the last accepted one with the same key is refused. */
object ClickUtil {
    private val lastClicks = HashMap<String, Long>()

    fun canClick(key: String, interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[key]
        if (last != null && now - last < interval) return false
        lastClicks[key] = now
        return true
    }
}
