/*
 * Keeps one popup per key, the key doubling as its text. Showing a key replaces that key's open
 * popup, and dismiss drops it from the map.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView

/** Named progress popups: loading (while a request runs) and result (while a reward is fetched). */
object ProgressHelper {
    private val popups = HashMap<String, BasePopupView>()

    fun createLoading(): String = "加载中"

    fun createResult(): String = "领取中"

    fun show(activity: Activity, key: String) {
        dismiss(key)
        popups[key] = LoadingPopup(activity, key).show()
    }

    fun dismiss(key: String) {
        popups.remove(key)?.dismiss()
    }
}
