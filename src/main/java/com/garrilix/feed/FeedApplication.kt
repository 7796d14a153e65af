/*
 * Fills ApplicationHolder first thing in onCreate, so later reads find it set.
 */
package com.garrilix.feed

import android.app.Application
import com.garrilix.common.app.ApplicationHolder

class FeedApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ApplicationHolder.application = this
    }
}
