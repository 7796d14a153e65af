/*
 * Receives the red envelope item whose card was tapped.
 */
package unnamed

import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean

interface OnRedEnvelopeClickListener {
    fun onRedEnvelopeClick(redEnvelopeBean: MessageLeftRedEnvelopeBean)
}
