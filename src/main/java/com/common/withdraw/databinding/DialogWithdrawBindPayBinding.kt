/*
 * Looks up the bind-pay dialog's views once, at construction, as typed fields; a layout missing
 * any of these ids makes the constructor throw.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.withdraw.R
import com.garrilix.feed.databinding.BaseBinding

class DialogWithdrawBindPayBinding(root: View) : BaseBinding(root) {
    val icon: ImageView = find(R.id.icon)
    val titleText: TextView = find(R.id.title_text)
    val messageText: TextView = find(R.id.message_text)
    val secondaryButton: View = find(R.id.secondary_button)
    val confirmButton: View = find(R.id.confirm_button)
}
