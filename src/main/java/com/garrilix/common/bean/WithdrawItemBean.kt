/*
 * One withdraw amount as the page receives it. isSelect starts false, and tixian carries the
 * WithdrawInfoBean to submit for this amount.
 */
package com.garrilix.common.bean

import com.common.withdraw.tixian.WithdrawInfoBean

/** One amount on the withdraw page, with the videos it needs today. */
class WithdrawItemBean {
    var isSelect = false
    var money: String? = null
    var isBig: Boolean? = null
    var dayVideo: Int? = null
    var needVideo: Int? = null
    var tixian: WithdrawInfoBean? = null
}
