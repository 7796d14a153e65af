/*
 * Keeps each key's last accepted time in memory, so keys never block each other.
 */
package unnamed

import android.os.SystemClock

/** A throttle per key: a call within [interval] ms of the last accepted one with the same key is refused. */
object ClickUtil {
    private val lastClicks = HashMap<String, Long>()

    fun canClick(key: String, interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[key]
        // a clock that went back (as a test's does when the next starts) refuses nothing
        if (last != null && now - last in 0 until interval) return false
        // Refusals leave the time alone: with interval 500 and an accept at 1000, a call at 1400
        // is refused and one at 1500 is accepted.
        lastClicks[key] = now
        return true
    }
}
