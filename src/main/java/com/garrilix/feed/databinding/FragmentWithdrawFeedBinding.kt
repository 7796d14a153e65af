/*
 * Binds the withdraw page's views, with the tabs and red-result layouts wrapped by their own
 * bindings. Assigning click routes every tap target to the proxy.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.feed.R
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment

class FragmentWithdrawFeedBinding(root: View) : BaseBinding(root) {
    val moneyText: TextView = find(R.id.money_text)
    val ruleText: TextView = find(R.id.rule_text)
    val detailText: TextView = find(R.id.detail_text)
    val withdrawButton: TextView = find(R.id.withdraw_button)
    val recycler: RecyclerView = find(R.id.recycler)
    val tabs = LayoutWithdrawTabsBinding(find(R.id.tabs))
    val redResult = LayoutWithdrawRedResultBinding(find(R.id.red_result))

    /** The page's taps go to the click proxy. */
    var click: FeedWithdrawFragment.ClickProxy? = null
        set(value) {
            // The listeners capture value rather than reading field. Assigning null therefore
            // leaves them installed but doing nothing, and each assignment replaces all six.
            field = value
            find<View>(R.id.close_button).setOnClickListener { value?.onCloseClick() }
            ruleText.setOnClickListener { value?.onRuleClick() }
            detailText.setOnClickListener { value?.onDetailClick() }
            withdrawButton.setOnClickListener { value?.onWithdrawClick() }
            // Only the tab texts switch tabs; the underline views coinLine and cashLine get no
            // listener here.
            tabs.coinText.setOnClickListener { value?.selectCoinTab() }
            tabs.cashText.setOnClickListener { value?.selectCashTab() }
        }
}
