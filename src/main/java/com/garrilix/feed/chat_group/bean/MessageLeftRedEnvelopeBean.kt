package com.garrilix.feed.chat_group.bean

import com.garrilix.common.bean.chat_group.ChatGroupMessageBean

/**
 * Adds no fields; only the class marks a message as a left red envelope.
 */
class MessageLeftRedEnvelopeBean : ChatGroupMessageBean()
