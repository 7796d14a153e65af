/*
 * Withdraw page data as Gson fills it: the balance, the amounts to pick from, two urls, counts and
 * the config switches; all of it may be null.
 */
package com.garrilix.common.bean

class FeedWithdrawPageBean {
    var money: String? = null
    var withdrawList: MutableList<WithdrawItemBean>? = null
    var kszq_remain_num: Int? = null
    var yzsm: String? = null
    var txguizeUrl: String? = null
    var txmx_url: String? = null
    var config: AppConfig? = null
}
