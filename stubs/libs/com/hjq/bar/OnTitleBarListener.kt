// Stand-in for TitleBar's listener (com.hjq.bar), which Maven Central does not serve.
package com.hjq.bar

interface OnTitleBarListener {
    fun onLeftClick(titleBar: TitleBar)
}
