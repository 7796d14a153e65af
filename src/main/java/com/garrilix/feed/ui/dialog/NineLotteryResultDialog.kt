/*
 * Shows the prize amount of a nine-grid draw in a text dialog. Confirm and close both dismiss it
 * and run onClose, so the caller sees the same outcome whichever button is tapped.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity

/** The nine-grid lottery's prize; either button closes it and runs [onClose]. */
@SuppressLint("ViewConstructor")
class NineLotteryResultDialog(activity: Activity, private val money: String, private val onClose: () -> Unit) : TextDialog(activity) {

    override fun onCreate() {
        super.onCreate()
        setup("恭喜获得", "${money}元已打款到账", "开心收下", "关闭", NineLotteryResultDialog1(this), NineLotteryResultDialog2(this))
    }

    fun onConfirmClick() {
        dismiss()
        onClose()
    }

    fun onCloseClick() {
        dismiss()
        onClose()
    }
}
