/*
 * The withdraw answer. is_big is private and read only through isIs_big(), which is false when the
 * field is absent.
 */
package com.garrilix.common.bean.walk

import com.google.gson.annotations.SerializedName

class WithdrawResult {
    @SerializedName("is_big")
    private var big = false
    var money: Float? = null
    var withdraw_tips2: String? = null
    var detx_btn_text: String? = null
    var waiter_url: String? = null

    fun isIs_big(): Boolean = big
}
