/*
 * Binds the about page. It holds the included title bar, the version and app-name texts fed by the
 * view model, and three link texts routed to the fragment's click proxy. Observing needs a
 * lifecycle owner, and without one setViewModel stops without doing anything.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.TextView
import com.garrilix.feed.R
import com.garrilix.feed.ui.fragment.ToolAboutUsFragment
import com.garrilix.feed.viewmodel.ToolAboutUsViewModel

class ToolAboutUsFragmentBinding(root: View) : BaseBinding(root) {
    val includeToolbar = LayoutTitleBarBinding(find(R.id.include_toolbar))
    private val versionText: TextView = find(R.id.tv_version)
    private val appNameText: TextView = find(R.id.tv_app_name)

    /** The version and app name follow the view model's LiveData. */
    fun setViewModel(viewModel: ToolAboutUsViewModel?) {
        val owner = lifecycleOwner ?: return
        viewModel?.versionName?.observe(owner) { versionText.text = it }
        viewModel?.appName?.observe(owner) { appNameText.text = it }
    }

    /**
     * The listeners capture click, so a null argument leaves the three taps doing nothing. Each
     * call replaces the previous listeners.
     */
    fun setClick(click: ToolAboutUsFragment.ProxyClick?) {
        find<View>(R.id.tv_user_agreement).setOnClickListener { click?.openUserAgreement() }
        find<View>(R.id.tv_sdk_list).setOnClickListener { click?.openThirdPartySdkList() }
        // The privacy text calls toBackUserAgreement.
        find<View>(R.id.tv_privacy).setOnClickListener { click?.toBackUserAgreement() }
    }
}
