/*
 * The answer of a group page refresh: the new balance and the two withdraw tasks.
 */
package com.garrilix.common.bean.chat_group

class ChatGroupPageRefreshBean {
    var user_money: String? = null
    /**
     * Starts as an empty EwTxTask, so it stays non-null when the answer leaves it out.
     */
    var ew_tx_task: EwTxTask? = EwTxTask()
    var hb_tx_task: HbTxTask? = null

    /** The extra withdraw task: chances left today, videos watched and needed, done. */
    class EwTxTask {
        var sy_dk_num: Int? = null
        var user_video_num: Int? = null
        var video_num: Int? = null
        var has_de_tx: Int? = null
    }

    /** The red-packet withdraw task: withdrawals allowed and taken. */
    class HbTxTask {
        var total_num: Int? = null
        var lq_num: Int? = null
    }
}
