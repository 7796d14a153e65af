/*
 * Holds the withdraw progress bar and its text; FragmentChatGroupBinding makes this layout's root
 * tap call onMoneyProgressClick.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.garrilix.feed.R

class ChatGroupLayoutWithdrawProgressBinding(root: View) : BaseBinding(root) {
    val progressBar: ProgressBar = find(R.id.progress_bar)
    val tvProgress: TextView = find(R.id.tv_progress)
}
