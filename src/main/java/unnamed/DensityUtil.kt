/*
 * Converts pixels to dp by the app's screen density, rounding to the nearest whole value.
 */
package unnamed

import com.garrilix.common.app.ApplicationHolder

object DensityUtil {
    fun px2dp(px: Int): Int = (px / ApplicationHolder.application.resources.displayMetrics.density + 0.5f).toInt()
}
