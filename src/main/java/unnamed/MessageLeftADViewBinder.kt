/*
 * Shows feed ad messages as left text rows labelled 广告.
 */
package unnamed

import com.garrilix.feed.chat_group.bean.MessageLeftADBean

class MessageLeftADViewBinder : TextMessageViewBinder<MessageLeftADBean>(label = "广告")
