/*
 * Holds the coin and cash tab texts, which FragmentWithdrawFeedBinding makes clickable, and each
 * tab's underline view.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.TextView
import com.garrilix.feed.R

class LayoutWithdrawTabsBinding(root: View) : BaseBinding(root) {
    val coinText: TextView = find(R.id.coin_text)
    val cashText: TextView = find(R.id.cash_text)
    val coinLine: View = find(R.id.coin_line)
    val cashLine: View = find(R.id.cash_line)
}
