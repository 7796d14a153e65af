/*
 * Binds red envelope messages into chat_group_item_red_envelope rows. The holder caches the name
 * and card views. Each bind writes the sender, a greeting over a status line and a background
 * colour, and sends taps on the card to the listener with the bound item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import me.drakeet.multitype.ItemViewBinder

/** A red envelope row: its greeting and status; a tap goes to [listener]. */
class MessageLeftRedEnvelopeViewBinder(private val listener: OnRedEnvelopeClickListener) :
    ItemViewBinder<MessageLeftRedEnvelopeBean, MessageLeftRedEnvelopeViewBinder.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.tv_name)!!
        val card: TextView = view.findViewById<TextView>(R.id.tv_red)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.chat_group_item_red_envelope, parent, false))

    override fun onBindViewHolder(holder: Holder, item: MessageLeftRedEnvelopeBean) {
        holder.name.text = item.name
        // Statuses 2 to 5 get fixed texts; 1 and unknown values show the claim prompt.
        val status = when (item.hb_status) {
            2 -> "已领取"
            3 -> "已过期"
            4 -> "已失效"
            5 -> "已领完"
            else -> "领取红包"
        }
        // A null msg falls back to the default greeting, so status 3 with no msg shows that
        // greeting over 已过期.
        holder.card.text = "${item.msg ?: "恭喜发财，大吉大利"}\n$status"
        // an unclaimed red is bright, any other faded
        holder.card.setBackgroundColor(if (item.hb_status == 1) 0xFFFA9D3B.toInt() else 0xFFF7D9B6.toInt())
        // The listener is set on every bind, so a recycled row reports the item it shows now.
        holder.card.setOnClickListener { listener.onRedEnvelopeClick(item) }
    }
}
