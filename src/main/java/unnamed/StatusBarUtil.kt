/*
 * Reads the system status bar height and sets window flags for a transparent or light status bar.
 * A null activity returns 0 or changes nothing.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Draws the page under a transparent status bar. */
    fun setImmersive(activity: Activity?) {
        val window = activity?.window ?: return
        // Assignment drops earlier flags, so refresh must run after this for the light icons to
        // stay.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons over the light page. */
    fun refresh(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
