/*
 * Shows a centered popup saying the payout account is not yet bound, with icon and wording picked
 * by payType, and hands the two button taps to caller callbacks. onCreate binds the layout named
 * by getImplLayoutId, fills the texts and wires the clicks. Each click runs its callback and then
 * dismisses the popup.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.ApplicationHolder
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: Activity,
    private val payType: Int, // 1 wx 2 zfb
    private val onResult: (payType: Int) -> Unit,
    private val onRetry: (() -> Unit)? = null
) :

    CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_bind_pay
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // When binding is null, no text, icon or click listener is set, so the buttons do nothing.
        val binding = DataBindingUtil.bind<DialogWithdrawBindPayBinding>(contentView)
        if (binding != null) {
            // Only payType 2 gets the Alipay icon and wording; any other value, not just 1, falls
            // back to WeChat.
            binding.icon.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            binding.titleText.text = (if (payType == 2) "支付宝" else "微信") + "打款失败"
            binding.messageText.text =
                "你的账号当前还未绑定${if (payType == 2) "支付宝" else "微信"} \n绑定成功后方可提现～"
            binding.secondaryButton.setOnClickListener(this::onSecondaryClick)
            binding.confirmButton.setOnClickListener(this::onPositiveClick)
        }
    }

    private fun onSecondaryClick(v: View) {
        // onRetry is optional, so when none was passed this button only closes the popup.
        onRetry?.invoke()
        dismiss()
    }

    private fun onPositiveClick(v: View) {
        onResult(payType)
        dismiss()
    }

    override fun getMaxWidth(): Int {
        // Caps the popup at the full screen width of the application context.
        return ScreenUtils.getScreenWidth(ApplicationHolder.application)
    }

}
