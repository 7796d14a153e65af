// Stand-in for XPopup's PositionPopupView (com.lxj.xpopup), which Maven Central does not serve.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class PositionPopupView(context: Context) : BasePopupView(context) {
    override fun getPopupGravity(): Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL
}
