/*
 * Binds any ChatGroupMessageBean into chat_group_item_text rows. Subclasses fix the two
 * constructor flags, which choose alignment, bubble colour and a label after the sender's name.
 */
package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.chat_group.ChatGroupMessageBean
import com.garrilix.feed.R
import me.drakeet.multitype.ItemViewBinder

/** A text message row: the sender's name over the text; the user's own on the right, a feed message labelled. */
open class TextMessageViewBinder<T : ChatGroupMessageBean>(
    private val right: Boolean = false,
    private val label: String? = null
) : ItemViewBinder<T, TextMessageViewBinder.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.tv_name)!!
        val msg: TextView = view.findViewById<TextView>(R.id.tv_msg)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.chat_group_item_text, parent, false))

    override fun onBindViewHolder(holder: Holder, item: T) {
        (holder.itemView as LinearLayout).gravity = if (right) Gravity.END else Gravity.START
        // With label 广告, a sender A reads as A · 广告; without a label, only the name shows.
        holder.name.text = if (label != null) "${item.name} · $label" else item.name
        holder.msg.text = item.msg
        // Right rows get the green bubble, left rows white.
        holder.msg.setBackgroundColor(if (right) 0xFF95EC69.toInt() else 0xFFFFFFFF.toInt())
    }
}
