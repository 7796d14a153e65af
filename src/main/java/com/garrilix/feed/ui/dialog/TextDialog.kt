/*
 * Base for the module's two-button dialogs. Subclasses get the shared layout here and call setup
 * to fill in the title, message and button texts and attach the two listeners.
 */
package com.garrilix.feed.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

/** A centred dialog of a title, a message and two buttons (layout dialog_text). */
abstract class TextDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_text

    /**
     * Subclasses call this from onCreate after super.onCreate. Each !! throws if the layout lacks
     * that id.
     */
    protected fun setup(title: CharSequence, message: CharSequence, confirm: String, cancel: String,
                        onConfirm: View.OnClickListener, onCancel: View.OnClickListener) {
        val view = popupImplView
        view.findViewById<TextView>(R.id.tv_title)!!.text = title
        view.findViewById<TextView>(R.id.tv_message)!!.text = message
        view.findViewById<TextView>(R.id.btn_confirm)!!.apply { text = confirm; setOnClickListener(onConfirm) }
        view.findViewById<TextView>(R.id.btn_cancel)!!.apply { text = cancel; setOnClickListener(onCancel) }
    }
}
