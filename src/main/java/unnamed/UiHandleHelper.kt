/*
 * Empties the container and adds one TextView with the description; a null container is left
 * alone.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

/** Ad stand-in: fills an ad slot with a plain feed-ad placeholder. */
object UiHandleHelper {
    fun doSingleUIEvent(activity: Activity, container: ViewGroup?, info: UiEventInfo) {
        container ?: return
        container.removeAllViews()
        container.addView(TextView(activity).apply { text = "广告 · ${info.desc}" })
    }
}
