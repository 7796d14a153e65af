/*
 * Lets the user pick one of two payout options in a centered popup and reports the outcome through
 * onResult: 1 or 2 on confirm, 0 on cancel. The mutable payType is changed only by the two option
 * click handlers, which also swap the selected states and the visible panel. Confirm reads payType
 * at click time. Every button dismisses the popup before calling onResult.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,
    amount: Double,
    private val onResult: (payType: Int) -> Unit
) : CenterPopupView(activity) {
    /**
     * Defaults to 2, so confirming without tapping either option reports 2.
     */
    var payType: Int = 2
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_select_pay_type_common
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("zhangsan", "onDestroy---")
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("zhangsan", "onDismiss---")
    }

    fun setChecked(value: Boolean) {

    }

    override fun onCreate() {
        super.onCreate()
        val binding = DataBindingUtil.bind<DialogWithdrawSelectPayTypeCommonBinding>(contentView)
        if (binding != null) {
            binding.cancelButton.setOnClickListener(this::onCancelClick)
            // Net effect of these four lines: alipayOption selected, wechatOption not, alipayPanel
            // visible, matching the default payType of 2; wechatPanel keeps whatever visibility
            // the layout gives it.
            binding.wechatOption.isSelected = true
            binding.alipayOption.isSelected = true
            binding.wechatOption.isSelected = false
            binding.alipayPanel.visibility = View.VISIBLE
            // Each option handler sets payType and flips both the selection and the panels, so
            // only one option and one panel show at a time.
            binding.wechatOption.setOnClickListener {
                payType = 1
                binding.wechatOption.isSelected = true
                binding.alipayOption.isSelected = false
                binding.wechatPanel.visibility = View.VISIBLE
                binding.alipayPanel.visibility = View.GONE
            }
            binding.alipayOption.setOnClickListener {
                payType = 2
                binding.alipayOption.isSelected = true
                binding.wechatOption.isSelected = false
                binding.alipayPanel.visibility = View.VISIBLE
                binding.wechatPanel.visibility = View.GONE
            }
            binding.confirmButton.setOnClickListener {
                // Any payType other than 2 is reported as 1.
                if (payType == 2) {
                    this.dismiss()
                    onResult(2)
                } else {
                    this.dismiss()
                    onResult(1)
                }
            }
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
        // 0 marks a cancel, distinct from the option codes 1 and 2.
        onResult(0)
    }

}
