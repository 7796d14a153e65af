// Stand-in for XPopup (com.lxj.xpopup), which Maven Central does not serve: the builder settings the app calls.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition

object XPopup {
    class Builder(private val context: Context?) {
        private val info = BasePopupView.PopupInfo()

        fun dismissOnBackPressed(value: Boolean) = apply { info.dismissOnBackPressed = value }
        fun dismissOnTouchOutside(value: Boolean) = apply { info.dismissOnTouchOutside = value }
        fun isDestroyOnDismiss(value: Boolean) = apply { info.isDestroyOnDismiss = value }
        fun isRequestFocus(value: Boolean) = apply { info.isRequestFocus = value }
        fun hasShadowBg(value: Boolean) = apply { info.hasShadowBg = value }
        fun shadowBgColor(color: Int) = apply { info.shadowBgColor = color }
        fun offsetY(value: Int) = apply { info.offsetY = value }
        fun popupPosition(position: PopupPosition) = apply { info.popupPosition = position }

        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.popupInfo = info
            return popup
        }
    }
}
