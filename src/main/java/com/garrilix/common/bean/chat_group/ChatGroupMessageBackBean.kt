/*
 * Wraps a list of group messages, null when the answer omits it.
 */
package com.garrilix.common.bean.chat_group

class ChatGroupMessageBackBean {
    var list: MutableList<ChatGroupMessageBean>? = null
}
