/*
 * Forwards dp-to-pixel conversion to DimenUtils, which truncates the result.
 */
package unnamed

import android.content.Context

object Ext {
    fun dp2px(context: Context, dp: Float): Int = DimenUtils.dpToPx(context, dp)
}
