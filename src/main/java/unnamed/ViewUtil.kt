/*
 * Sets a view's height by reassigning its existing layout params.
 */
package unnamed

import android.view.View

object ViewUtil {
    fun setHeight(view: View, height: Int) {
        val params = view.layoutParams
        params.height = height
        view.layoutParams = params
    }
}
