/*
 * Shows a success popup with the amount, an icon chosen by payType, an HTML detail line and a tip,
 * and reports the user's choice through onResult: 0 from cancel, 1 from confirm. onCreate dims the
 * window behind the dialog and binds the layout. onShow then stretches the content height once the
 * popup is shown. Both buttons dismiss before invoking the callback.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.ApplicationHolder
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog(
    activity: Activity,
    private var amount: Float,
    private var payType: Int, // 1 微信 2支付宝
    private var detail: String,
    private var tipText: String,
    private var onResult: ((action: Int) -> Unit)
) :
    CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_success_new
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // dim the background behind the dialog
        if (dialog != null) {
            val window = dialog?.window
            val attributes = window!!.attributes
            attributes.dimAmount = 0.7f
            dialog?.window?.setAttributes(attributes)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        val binding = DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(contentView)
        if (binding != null) {
            Log.e("zhangsan", "moneyTv:" + binding.moneyText)
            // Plain Float-to-string concatenation, so 1.5f shows as "+1.5" and 2f as "+2.0".
            binding.moneyText.text = "+" + amount
            // The drawable goes at the start edge (left in left-to-right layouts); any payType but
            // 2 gets the WeChat icon.
            binding.payTypeLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType == 2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx, 0, 0, 0
            )
            // detail is parsed as HTML after a fixed heading and a <br> break, so any markup
            // inside it is rendered rather than shown as text.
            binding.detailText.text = Html.fromHtml("收到一个新的提现任务<br>" + detail)
            binding.tipTextView.text = tipText
            binding.cancelButton.setOnClickListener(this::onCancelClick)
            binding.confirmButton.setOnClickListener(this::onConfirmClick)
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(ApplicationHolder.application)
    }

    override fun onShow() {
        super.onShow()
        val layoutParams = popupContentView.layoutParams
        // Overrides the layout's height with screen height plus 100; a screen height of 2240 gives
        // 2340.
        layoutParams.height = (ScreenUtils.getScreenHeight(ApplicationHolder.application) + 100);
        popupContentView.layoutParams = layoutParams
    }

    private fun onCancelClick(view: View) {
        dismiss()
        // Cancel reports 0 and confirm reports 1; both close the popup first.
        onResult.invoke(0)
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        onResult.invoke(1)
    }
}
