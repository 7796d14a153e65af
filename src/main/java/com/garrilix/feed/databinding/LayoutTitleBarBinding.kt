/*
 * Wraps an included title bar so its TitleBar view can be reached.
 */
package com.garrilix.feed.databinding

import android.view.View
import com.garrilix.feed.R
import com.hjq.bar.TitleBar

class LayoutTitleBarBinding(root: View) : BaseBinding(root) {
    val titleBar: TitleBar = find(R.id.title_bar)
}
