/*
 * Shows other members' text messages as left, white, unlabelled rows.
 */
package unnamed

import com.garrilix.feed.chat_group.bean.MessageLeftTextBean

class MessageLeftTextViewBinder : TextMessageViewBinder<MessageLeftTextBean>()
