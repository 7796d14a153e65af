/*
 * Shows the user's own text messages as right-aligned green rows.
 */
package unnamed

import com.garrilix.feed.chat_group.bean.MessageRightTextBean

class MessageRightTextViewBinder : TextMessageViewBinder<MessageRightTextBean>(right = true)
