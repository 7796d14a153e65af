// Stand-in for XPopup's BasePopupView (com.lxj.xpopup), which Maven Central does not serve: the popup
// is a Dialog over the activity holding the inflated getImplLayoutId().
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    class PopupInfo {
        var dismissOnBackPressed = true
        var dismissOnTouchOutside = true
        var isDestroyOnDismiss = false
        var isRequestFocus = true
        var hasShadowBg = true
        var shadowBgColor = Color.parseColor("#80000000")
        var offsetY = 0
        var popupPosition: PopupPosition? = null
    }

    var popupInfo = PopupInfo()
    var dialog: Dialog? = null
    val popupContentView: FrameLayout = FrameLayout(context)
    lateinit var popupImplView: View
    val contentView: View get() = popupImplView
    private var created = false

    protected open fun getImplLayoutId(): Int = 0
    protected open fun getPopupGravity(): Int = Gravity.CENTER
    open fun getMaxWidth(): Int = 0

    protected open fun onCreate() {}
    protected open fun onShow() {}
    protected open fun onDismiss() {}
    protected open fun onDestroy() {}

    fun isShow(): Boolean = dialog?.isShowing == true

    /**
     * This stub shows the popup at once and calls onShow right away, whereas XPopup animates the
     * popup in and calls onShow afterwards.
     */
    fun show(): BasePopupView {
        if (isShow()) return this
        if (!created) {
            popupImplView = LayoutInflater.from(context).inflate(getImplLayoutId(), popupContentView, false)
            popupContentView.addView(popupImplView)
            addView(popupContentView, LayoutParams(
                if (getMaxWidth() > 0) getMaxWidth() else LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, getPopupGravity()))
        }
        val info = popupInfo
        dialog = Dialog(context).apply {
            setContentView(this@BasePopupView, ViewGroup.LayoutParams(-1, -1))
            setCancelable(info.dismissOnBackPressed)
            setCanceledOnTouchOutside(info.dismissOnTouchOutside)
            setOnCancelListener { this@BasePopupView.dismiss() }
            window?.setBackgroundDrawable(ColorDrawable(if (info.hasShadowBg) info.shadowBgColor else Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (!info.isRequestFocus) window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        translationY = info.offsetY.toFloat()
        if (!created) {
            created = true
            onCreate()
        }
        dialog?.show()
        onShow()
        return this
    }

    /**
     * Dismisses at once and calls onDismiss directly, with no dismiss animation, unlike XPopup,
     * which animates the popup out first.
     */
    fun dismiss() {
        val shown = dialog ?: return
        dialog = null
        if (shown.isShowing) shown.dismiss()
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
        if (popupInfo.isDestroyOnDismiss) onDestroy()
    }
}
