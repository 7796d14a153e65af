/*
 * An XPopup centre dialog on dialog_loading that writes its text into tv_text once created; the
 * layout must contain that view.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

/** A spinner with a text. */
class LoadingPopup(context: Context, private val text: String) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_loading

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<TextView>(R.id.tv_text)!!.text = text
    }
}
