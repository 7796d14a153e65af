/*
 * A TextDialog with fixed title and labels, whose message counts the reds still needed and today's
 * chances. show builds it through XPopup and ignores a null activity.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.garrilix.feed.ui.dialog.TextDialog
import com.lxj.xpopup.XPopup

/** What the withdraw progress still needs before the lottery opens. */
@SuppressLint("ViewConstructor")
class ChatGroupMoneyWithdrawTipDialog private constructor(
    activity: Activity,
    private val needTimes: Int,
    private val remainTimes: Int
) : TextDialog(activity) {

    companion object {
        fun show(activity: Activity?, needTimes: Int, remainTimes: Int) {
            activity ?: return
            XPopup.Builder(activity).asCustom(ChatGroupMoneyWithdrawTipDialog(activity, needTimes, remainTimes)).show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        val close = View.OnClickListener { dismiss() }
        // The one close listener goes in twice, so both buttons only dismiss. needTimes 3 and
        // remainTimes 2 put 3 and 2 into the two lines.
        setup("现金打款", "再领取${needTimes}个红包即可参与现金打款\n今日剩余${remainTimes}次打款机会", "知道了", "关闭", close, close)
    }
}
