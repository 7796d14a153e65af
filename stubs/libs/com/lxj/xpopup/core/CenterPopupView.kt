// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup), which Maven Central does not serve.
package com.lxj.xpopup.core

import android.content.Context

open class CenterPopupView(context: Context) : BasePopupView(context)
