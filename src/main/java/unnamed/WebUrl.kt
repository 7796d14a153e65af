package unnamed

import android.net.Uri
import com.garrilix.common.app.ApplicationHolder
import com.garrilix.feed.R

/** The address of the web page [name] on the app's server. */
fun getWebUrl(name: String): String =
    ApplicationHolder.application.getString(R.string.server_base_url) + "web/" + Uri.encode(name)
