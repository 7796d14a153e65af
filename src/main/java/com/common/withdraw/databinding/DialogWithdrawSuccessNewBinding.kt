/*
 * Gives typed access to the withdraw-success dialog's texts and two buttons, looked up once when
 * built; a layout lacking one of these ids throws.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.TextView
import com.common.withdraw.R
import com.garrilix.feed.databinding.BaseBinding

class DialogWithdrawSuccessNewBinding(root: View) : BaseBinding(root) {
    val moneyText: TextView = find(R.id.money_text)
    val payTypeLabel: TextView = find(R.id.pay_type_label)
    val detailText: TextView = find(R.id.detail_text)
    val tipTextView: TextView = find(R.id.tip_text_view)
    val cancelButton: View = find(R.id.cancel_button)
    val confirmButton: View = find(R.id.confirm_button)
}
