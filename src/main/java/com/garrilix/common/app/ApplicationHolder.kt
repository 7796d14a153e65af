/*
 * Holds the Application that FeedApplication.onCreate sets; reading it earlier throws.
 */
package com.garrilix.common.app

import android.app.Application

object ApplicationHolder {
    lateinit var application: Application
}
