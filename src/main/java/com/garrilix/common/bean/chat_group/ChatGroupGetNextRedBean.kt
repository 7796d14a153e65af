/*
 * Next reds as group messages, with a finish flag that may be null.
 */
package com.garrilix.common.bean.chat_group

class ChatGroupGetNextRedBean {
    var finish: Boolean? = null
    var list: MutableList<ChatGroupMessageBean>? = null
}
