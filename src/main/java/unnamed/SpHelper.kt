/*
 * Forwards string reads with a default to SpUtil.
 */
package unnamed

object SpHelper {
    fun getString(key: String, default: String): String = SpUtil.getString(key, default)
}
