/*
 * Lets a page be told to load again after a failed load.
 */
package com.garrilix.common.network

/** A page that can load again after a failed load. */
interface ReloadListener {
    fun onReload()
}
