// Stand-in for TitleBar (com.hjq.bar), which Maven Central does not serve: a left button and a title.
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class TitleBar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val leftView = TextView(context).apply { text = "返回"; setPadding(24, 24, 24, 24) }
    val titleView = TextView(context).apply { textSize = 18f }

    init {
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTitle(title: CharSequence?): TitleBar = apply { titleView.text = title }

    /**
     * Only left clicks reach the listener in this stub; TitleBar also reports title and right
     * clicks.
     */
    fun setOnTitleBarListener(listener: OnTitleBarListener): TitleBar = apply {
        leftView.setOnClickListener { listener.onLeftClick(this) }
    }
}
