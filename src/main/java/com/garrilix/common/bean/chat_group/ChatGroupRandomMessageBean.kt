/*
 * Wraps a changeable list of chat group messages, null until assigned.
 */
package com.garrilix.common.bean.chat_group

class ChatGroupRandomMessageBean {
    var list: MutableList<ChatGroupMessageBean>? = null
}
