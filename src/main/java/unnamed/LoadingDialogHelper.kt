/*
 * Keeps at most one loading popup: show closes any open one first, and dismiss with none open does
 * nothing.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView

/** The page's one loading popup; closed when its request ends. */
object LoadingDialogHelper {
    private var popup: BasePopupView? = null

    fun show(activity: Activity, text: String) {
        dismiss()
        popup = LoadingPopup(activity, text).show()
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
