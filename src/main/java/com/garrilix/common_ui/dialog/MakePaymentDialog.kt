/*
 * Fills the payment result popup in onCreate. The title, amount, tip and confirm label follow
 * isBig, coinType and buttonText. Both buttons dismiss first, then report 1 for confirm or 0 for
 * close. The close button starts hidden and appears after the delay. When showAd is set,
 * UiHandleHelper fills fl_ad using adDesc.
 */
package com.garrilix.common_ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.UiEventInfo
import unnamed.UiHandleHelper

/**
 * The payment result: amount, tip and a button (clickType 1); the close button (clickType 0) shows
 * after [closeDelay] seconds, never when it is negative. A big withdrawal says it is being checked.
 */
@SuppressLint("ViewConstructor", "SetTextI18n")
class MakePaymentDialog(
    context: Context,
    private val money: String,
    private val coinType: Int, // 1 金币 0 现金
    private val tips: String,
    private val adDesc: String,
    private val showAd: Boolean,
    private val closeDelay: Int,
    private val buttonText: String,
    private val isBig: Boolean,
    private val onClick: (clickType: Int) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_make_payment

    override fun onCreate() {
        super.onCreate()
        val view = popupImplView
        // isBig takes precedence over the coin and cash titles.
        view.findViewById<TextView>(R.id.tv_title)!!.text =
            if (isBig) "大额提现审核中" else if (coinType == 1) "金币提现成功" else "现金提现成功"
        view.findViewById<TextView>(R.id.tv_money)!!.text = "${money}元"
        view.findViewById<TextView>(R.id.tv_tips)!!.text = tips
        view.findViewById<TextView>(R.id.btn_confirm)!!.apply {
            // An empty buttonText falls back to the default label, and isBig replaces it entirely.
            text = if (isBig) "联系客服" else buttonText.ifEmpty { "我知道了" }
            // dismiss() runs before the callback, so onClick sees the popup already closing.
            setOnClickListener { dismiss(); onClick(1) }
        }
        val close = view.findViewById<View>(R.id.btn_close)!!
        close.setOnClickListener { dismiss(); onClick(0) }
        close.visibility = View.GONE
        // closeDelay 3 shows it after 3000 ms, 0 posts it at once, and a negative value leaves it
        // hidden.
        if (closeDelay >= 0) close.postDelayed({ close.visibility = View.VISIBLE }, closeDelay * 1000L)
        if (showAd) {
            // context is cast to Activity, so with showAd set the dialog must be built from an
            // activity or this throws.
            UiHandleHelper.doSingleUIEvent(context as Activity, view.findViewById<ViewGroup>(R.id.fl_ad), UiEventInfo().apply { desc = adDesc })
        }
    }
}
