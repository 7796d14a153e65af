/*
 * Looks up the tip dialog's title, message and two buttons at construction; any id missing from
 * the layout throws.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.TextView
import com.common.withdraw.R
import com.garrilix.feed.databinding.BaseBinding

class DialogWithdrawTipBinding(root: View) : BaseBinding(root) {
    val titleText: TextView = find(R.id.title_text)
    val messageText: TextView = find(R.id.message_text)
    val actionButton: View = find(R.id.action_button)
    val closeButton: View = find(R.id.close_button)
}
