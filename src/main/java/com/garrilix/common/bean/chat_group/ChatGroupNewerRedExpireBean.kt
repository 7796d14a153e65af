/*
 * Reads is_expire only through is_expire(), which gives null when the answer omits the field.
 */
package com.garrilix.common.bean.chat_group

import com.google.gson.annotations.SerializedName

class ChatGroupNewerRedExpireBean {
    @SerializedName("is_expire")
    private var expire: Boolean? = null

    fun is_expire(): Boolean? = expire
}
