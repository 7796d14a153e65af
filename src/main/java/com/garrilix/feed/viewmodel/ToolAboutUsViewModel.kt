/*
 * Holds the about page's version and app names as LiveData, which the bound layout observes.
 */
package com.garrilix.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ToolAboutUsViewModel : ViewModel() {
    /** "v" + the version name */
    val versionName = MutableLiveData<String>()
    val appName = MutableLiveData<String>()
}
