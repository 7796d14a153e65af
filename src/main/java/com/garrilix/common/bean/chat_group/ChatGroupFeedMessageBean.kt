/*
 * Wraps a list of group messages, null when the answer has none.
 */
package com.garrilix.common.bean.chat_group

class ChatGroupFeedMessageBean {
    var list: MutableList<ChatGroupMessageBean>? = null
}
