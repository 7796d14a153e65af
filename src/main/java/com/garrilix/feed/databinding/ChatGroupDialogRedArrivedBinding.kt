/*
 * Gives typed access to the red-arrived dialog. Its properties write straight into views from
 * their setters: a click presenter for tv_withdraw, the current balance, and the amount gained.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog

class ChatGroupDialogRedArrivedBinding(root: View) : BaseBinding(root) {
    val lyContainer: ViewGroup = find(R.id.ly_container)
    val lavMyRed: LottieAnimationView = find(R.id.lav_my_red)
    val flMoney: FrameLayout = find(R.id.fl_money)

    var clickPresenter: ChatGroupRedArrivedDialog.WithdrawClick? = null
        set(value) {
            field = value
            // Each set replaces tv_withdraw's listener; after setting null, taps do nothing.
            find<View>(R.id.tv_withdraw).setOnClickListener { value?.onWithdrawClick() }
        }

    /** The balance before the red arrived. */
    var tvCurrentMoney: String? = null
        set(value) {
            field = value
            find<TextView>(R.id.tv_current_money).text = value
        }

    var tvGetMoney: String? = null
        set(value) {
            field = value
            // 0.30 shows as +0.30.
            find<TextView>(R.id.tv_get_money).text = "+$value"
        }
}
