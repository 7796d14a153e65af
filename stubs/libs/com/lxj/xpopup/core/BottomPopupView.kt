// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup), which Maven Central does not serve.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class BottomPopupView(context: Context) : BasePopupView(context) {
    /**
     * Placed at the bottom without XPopup's slide-up animation.
     */
    override fun getPopupGravity(): Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
}
