/*
 * Reads this app's version name, or an empty string when the package has none.
 */
package unnamed

import com.garrilix.common.app.ApplicationHolder

object AppUtils {
    fun getVersionName(): String {
        val app = ApplicationHolder.application
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
