/*
 * Holds one shared AppConfig, a default instance until some caller assigns another.
 */
package unnamed

import com.garrilix.common.bean.AppConfig

/** The switches the server sent last (with the withdraw page). */
object AppConfigHelper {
    var config = AppConfig()
}
