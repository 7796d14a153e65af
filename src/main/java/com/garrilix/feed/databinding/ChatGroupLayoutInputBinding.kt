/*
 * Exposes the input row's text and send button, found once when built.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.TextView
import com.garrilix.feed.R

class ChatGroupLayoutInputBinding(root: View) : BaseBinding(root) {
    val tvInput: TextView = find(R.id.tv_input)
    val btnSend: View = find(R.id.btn_send)
}
