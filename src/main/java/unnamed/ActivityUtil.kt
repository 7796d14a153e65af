/*
 * Reports whether an activity is neither finishing nor destroyed.
 */
package unnamed

import android.app.Activity

object ActivityUtil {
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
