/*
 * A withdrawal request Gson writes out; txType starts at 1 and isBig at false.
 */
package com.common.withdraw.tixian

import com.google.gson.annotations.SerializedName

/** A withdrawal to submit: the item's id and amount, the tab's type and the big-withdrawal check. */
class WithdrawInfoBean {
    var id: String? = null
    var money: Float? = null
    var txType = 1
    var isBig = false
    /**
     * Written only through setBigVerifyContent, since the field is private.
     */
    @SerializedName("big_verify_content")
    private var bigVerifyContent = ""

    fun setBigVerifyContent(content: String) {
        bigVerifyContent = content
    }
}
