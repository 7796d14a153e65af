/*
 * Pull-to-refresh that the page turns on or off explicitly.
 */
package com.garrilix.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pull to refresh that the page switches on once its data is there. */
class ChatRefreshLayout(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    /**
     * Only sets isEnabled; a disabled SwipeRefreshLayout ignores the pull gesture.
     */
    fun setEnabledRefresh(enabled: Boolean) {
        isEnabled = enabled
    }
}
