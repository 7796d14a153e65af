/*
 * A tap anywhere blocks taps everywhere until the interval has passed.
 */
package unnamed

import android.os.SystemClock

/** One throttle for all taps: a tap within [INTERVAL] ms of the last accepted one is refused. */
object ClickUtils {
    private const val INTERVAL = 800L
    /**
     * Starting at -800 lets the first tap pass even at clock 0.
     */
    private var lastClick = -INTERVAL

    fun isClickable(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick in 0 until INTERVAL) return false // a clock that went back refuses nothing
        lastClick = now
        return true
    }
}
