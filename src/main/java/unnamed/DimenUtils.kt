/*
 * Converts dp to truncated pixels using the given context's metrics, or the application's when the
 * context is null.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import com.garrilix.common.app.ApplicationHolder

object DimenUtils {
    fun dpToPx(context: Context?, dp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, (context ?: ApplicationHolder.application).resources.displayMetrics
    ).toInt()
}
