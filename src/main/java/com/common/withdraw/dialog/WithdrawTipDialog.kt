/*
 * Shows a notice explaining why a withdrawal cannot go ahead. tipType 0 selects the low-balance
 * title and message, and any other value selects the used-up daily count wording. Setup follows
 * the success popup: onCreate dims the window and binds the layout, and onShow stretches the
 * content height. The action and close buttons both dismiss the popup and then pass 0 to onResult,
 * so the caller cannot tell them apart.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.ApplicationHolder
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    activity: Activity,
    private val tipType: Int,
    private val onResult: ((action: Int) -> Unit)
) :
    CenterPopupView(activity) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_tip
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // dim the background behind the dialog
        if (dialog != null) {
            val window = dialog?.window
            // Runs only when a dialog exists; the 0.7 dim needs FLAG_DIM_BEHIND, added below, to
            // show.
            val attributes = window!!.attributes
            attributes.dimAmount = 0.7f
            dialog?.window?.setAttributes(attributes)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        val binding = DataBindingUtil.bind<DialogWithdrawTipBinding>(contentView)
        if (binding != null) {
            // Only tipType 0 gets the balance wording; every other value, negatives included, gets
            // the count wording.
            binding.titleText.text =
                if (tipType == 0) {
                    "账户红包余额不足"
                } else {
                    "可提现次数不足"
                }
            // The "\n" in the second message forces its line break at a fixed point rather than
            // leaving it to text wrapping.
            binding.messageText.text = if (tipType == 0) {
                "赚更多红包再来提现吧~"
            } else {
                "今日“极速提现”提现次数已\n用完，明日再来提现吧~"
            }
            binding.actionButton.setOnClickListener(this::onActionClick)
            binding.closeButton.setOnClickListener(this::onCloseClick)
        }
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(ApplicationHolder.application)
    }

    override fun onShow() {
        super.onShow()
        val layoutParams = popupContentView.layoutParams
        // Same stretch as the success popup: a screen height of 2020 gives a content height of
        // 2120.
        layoutParams.height = (ScreenUtils.getScreenHeight(ApplicationHolder.application) + 100);
        popupContentView.layoutParams = layoutParams
    }

    private fun onActionClick(view: View) {
        dismiss()
        // The action button reports the same 0 as the close button.
        onResult.invoke(0)
    }

    private fun onCloseClick(view: View) {
        dismiss();

        onResult.invoke(0)
    }
}
