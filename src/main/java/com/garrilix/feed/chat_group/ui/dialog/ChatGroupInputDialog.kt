/*
 * A bottom popup for typing a message. show builds it through XPopup. onCreate wires the text
 * watcher and the send button, passing the live text to onChange and, on send, handing the text to
 * onSend and then clearing the field.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

/** The message input: each change goes to [onChange]; send hands the text to [onSend] and empties the field. */
@SuppressLint("ViewConstructor")
class ChatGroupInputDialog private constructor(
    activity: Activity,
    private val onChange: (String) -> Unit,
    private val onSend: (String) -> Unit
) : BottomPopupView(activity) {

    companion object {
        fun show(activity: Activity?, onChange: (String) -> Unit, onSend: (String) -> Unit): BasePopupView? {
            // A null activity shows nothing and returns null.
            activity ?: return null
            return XPopup.Builder(activity).asCustom(ChatGroupInputDialog(activity, onChange, onSend)).show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.chat_group_dialog_input

    override fun onCreate() {
        super.onCreate()
        val input = popupImplView.findViewById<EditText>(R.id.et_input)!!
        // Fires on every edit, including the clear after a send, which hands onChange an empty
        // string.
        input.doAfterTextChanged { onChange(it?.toString() ?: "") }
        popupImplView.findViewById<android.view.View>(R.id.btn_send)!!.setOnClickListener {
            val text = input.text.toString()
            // The text is read before the field is cleared, so onSend gets what was typed.
            onSend(text)
            input.setText("")
        }
    }
}
