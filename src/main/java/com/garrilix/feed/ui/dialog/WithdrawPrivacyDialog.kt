/*
 * Explains how to withdraw privacy consent in a text dialog. Confirm dismisses the dialog and then
 * runs onConfirm; cancel only dismisses it.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

/** Explains how to withdraw the privacy consent; confirm runs [onConfirm] (opens the settings). */
@SuppressLint("ViewConstructor")
class WithdrawPrivacyDialog(activity: Activity, private val onConfirm: () -> Unit) : TextDialog(activity) {

    override fun onCreate() {
        super.onCreate()
        setup("撤回隐私授权", "撤回后将无法使用本应用的服务，可在系统设置中关闭应用的权限或清除数据。", "去设置", "取消",
            View.OnClickListener { dismiss(); onConfirm() }, View.OnClickListener { dismiss() })
    }
}
