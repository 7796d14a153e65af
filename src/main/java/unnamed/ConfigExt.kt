/*
 * Shortcuts to stored int settings and to an activity's status bar height.
 */
package unnamed

import android.app.Activity

/** A stored int setting, or [default] when none was stored. */
fun getDefaultConfig(key: String, default: Int): Int = SpUtil.getInt(key, default)

fun getStatusHeight(activity: Activity): Int = StatusBarUtil.getStatusBarHeight(activity)
