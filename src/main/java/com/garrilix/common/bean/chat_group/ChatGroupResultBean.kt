/*
 * A taken red as Gson reads or writes it. groupType and newerRed are private, so only
 * setGroup_type and set_newer_red change them.
 */
package com.garrilix.common.bean.chat_group

import com.google.gson.annotations.SerializedName

/** A taken red: its amount and the balance after it. */
class ChatGroupResultBean {
    var hongbao_money: String? = null
    var user_money: String? = null
    @SerializedName("group_type")
    private var groupType: Int? = null
    @SerializedName("is_newer_red")
    private var newerRed = false

    fun setGroup_type(type: Int?) {
        groupType = type
    }

    fun set_newer_red(value: Boolean) {
        newerRed = value
    }
}
