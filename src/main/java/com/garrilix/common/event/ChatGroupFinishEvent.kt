package com.garrilix.common.event

/** An ad finished for the chat group page whose hashCode is [pageHashCode]. */
class ChatGroupFinishEvent(
    var type: Int = 0,
    var resultCode: Int = 0,
    var pageHashCode: Int = 0,
    var tag: String? = null
)
