/*
 * Holds the money region's two views, the balance text and the withdraw tap target, looked up once
 * at construction.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.TextView
import com.garrilix.feed.R

class ChatGroupLayoutMoneyRegionBinding(root: View) : BaseBinding(root) {
    val tvMoney: TextView = find(R.id.tv_money)
    val tvWithdraw: View = find(R.id.tv_withdraw)
}
