/*
 * One group message as Gson fills it, every field nullable. The class is open so that the
 * MessageLeft and MessageRight beans can extend it; those add no fields, so only their class tells
 * them apart.
 */
package com.garrilix.common.bean.chat_group

/** One group message. type: 1 red envelope, 2 left text, 3 right text (the user), 4 feed/ad message. */
open class ChatGroupMessageBean {
    var type: Int? = null
    var name: String? = null
    var touxiang: String? = null
    var msg: String? = null
    var hongbao_id: String? = null
    /** 1 ad then take, 2 tip ad or take, 3 ad then newer-red check, 4 newer-red check */
    var hb_type: Int? = null
    /** 1 unclaimed, 2 taken, 3 expired, 4 invalid, 5 run out */
    var hb_status: Int? = null
    var ad_status: Int? = null
    /** seconds left before the red expires (speed group) */
    var expire: Int? = null
    var group_type: Int? = null
}
