/*
 * Holds the pay-type dialog's two options, their panels and the two buttons, found once at
 * construction; any missing id throws there.
 */
package com.common.withdraw.databinding

import android.view.View
import com.common.withdraw.R
import com.garrilix.feed.databinding.BaseBinding

class DialogWithdrawSelectPayTypeCommonBinding(root: View) : BaseBinding(root) {
    val wechatOption: View = find(R.id.wechat_option)
    val alipayOption: View = find(R.id.alipay_option)
    val wechatPanel: View = find(R.id.wechat_panel)
    val alipayPanel: View = find(R.id.alipay_panel)
    val confirmButton: View = find(R.id.confirm_button)
    val cancelButton: View = find(R.id.cancel_button)
}
