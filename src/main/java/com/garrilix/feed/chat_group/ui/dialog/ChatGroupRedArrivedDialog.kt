/*
 * Shows a top-positioned popup that tells the user a red packet has arrived, showing their balance
 * and the amount received, then plays an arrival animation. show() builds the popup with
 * back-press and outside-touch dismissal turned off, destroys it on dismiss and tracks it in
 * currentPopup. onCreate() binds the layout, attaches the animation-end listener and sets the
 * texts and top padding. onShow() starts the animation 100 ms later. When the animation ends,
 * finishListener runs, the popup dismisses itself and onDismiss() clears currentPopup.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.databinding.DataBindingUtil
import com.garrilix.feed.R
import com.garrilix.feed.databinding.ChatGroupDialogRedArrivedBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.PopupPosition
import unnamed.EffectPlayer
import unnamed.Ext
import unnamed.LogUtil
import unnamed.UiEventInfo
import unnamed.UiHandleHelper
import unnamed.getDefaultConfig
import unnamed.getStatusHeight

/** 聊天群红包到账Dialog */
@SuppressLint("ViewConstructor")
class ChatGroupRedArrivedDialog private constructor(
    private val activity: Activity,
    private val userMoney: String,
    private val getMoney: String,
    private val paddingTop: Int,
    private val finishListener: () -> Unit,
    private val withdrawListener: (() -> Unit)?
) : PositionPopupView(activity) {

    companion object {
        /**
         * Lives in the companion, so it is shared across all instances and holds at most one popup
         * at a time.
         */
        private var currentPopup: BasePopupView? = null

        fun show(
            activity: Activity?,
            mUserMoney: String,
            mGetMoney: String,
            paddingTop: Int,
            finishListener: () -> Unit,
            withdrawListener: (() -> Unit)? = null
        ) {
            // With a null activity nothing is shown and no listener is ever called.
            activity ?: return
            // At most one popup is tracked. A previous one for which isShow() is still true gets dismiss()
            // before the new one is built.
            if (currentPopup?.isShow() == true) {
                currentPopup?.dismiss()
            }

            val builder = XPopup.Builder(activity)
            builder.dismissOnBackPressed(false)
            builder.offsetY(0)
            builder.dismissOnTouchOutside(false)
            builder.isDestroyOnDismiss(true)
            builder.isRequestFocus(false)
            builder.shadowBgColor(Color.parseColor("#B3000000"))
            builder.popupPosition(PopupPosition.Top)
            // The wrapping lambdas mean a null withdrawListener becomes a no-op, so the
            // constructor never receives null from this path.
            val popup = ChatGroupRedArrivedDialog(
                activity, mUserMoney, mGetMoney, paddingTop,
                { finishListener() }, { withdrawListener?.invoke() }
            )
            // asCustom attaches the builder's settings to the popup, so it must come before
            // show().
            builder.asCustom(popup)

            popup.show()
            currentPopup = popup
        }

        private fun playRedArrivedAnimation(dialog: ChatGroupRedArrivedDialog) {
            dialog.binding?.lavMyRed?.let { view ->
                val money = dialog.getMoney.toFloat()
                // Higher amounts play the arrival animation faster
                view.speed = if (money <= 1f) 1.5f else if (money > 1f && money < 4f) 2.2f else 3.0f
                LogUtil.d(
                    "ChatGroupRedArrivedDialog",
                    "current_duration:${view.duration}   speed:${view.speed}  get_money:${dialog.getMoney}"
                )
                view.playAnimation()
            }
            // The sound effect still plays when the binding or the animation view is null.
            EffectPlayer.play(EffectPlayer.redArrivedEffect())
        }
    }

    private var binding: ChatGroupDialogRedArrivedBinding? = null

    override fun getImplLayoutId(): Int = R.layout.chat_group_dialog_red_arrived

    override fun onShow() {
        super.onShow()
        // Nothing plays if binding is still null here, because it is only set in onCreate().
        binding?.root?.postDelayed({ playRedArrivedAnimation(this) }, 100)
    }

    override fun onDismiss() {
        super.onDismiss()
        // The closed popup is let go, so it no longer holds its activity.
        currentPopup = null
    }

    override fun onCreate() {
        super.onCreate()
        // popupImplView is inflated from getImplLayoutId(), and binding stays null if that layout
        // has no data binding.
        binding = DataBindingUtil.bind(popupImplView)
        // The listener is attached here, before onShow() can start playback, so the end of the
        // animation is always caught.
        setupAnimationListener()
        binding?.apply {
            clickPresenter = WithdrawClick()
            tvCurrentMoney = userMoney
            tvGetMoney = getMoney
            // This defaults to the status bar height plus 5dp when the config key has no value.
            val marginTop =
                getDefaultConfig("KEY_CHAT_GROUP_MONEY_REGION_TOP", getStatusHeight(activity) + Ext.dp2px(activity, 5f))

            // A positive paddingTop wins. With 0, the config value is used, falling back to
            // marginTop.
            lyContainer.setPadding(0, if (paddingTop > 0) paddingTop else getDefaultConfig("KEY_CHAT_GROUP_MONEY_REGION_TOP", marginTop), 0, 0)
        }
        UiHandleHelper.doSingleUIEvent(activity, binding?.flMoney, UiEventInfo().apply { desc = "聊天群到账动画弹窗底部" })
    }

    private fun setupAnimationListener() {
        binding?.lavMyRed?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // finishListener runs before dismiss() when the animation ends.
                finishListener()
                dismiss()
            }
        })
    }

    /**
     * Set as the binding's clickPresenter, and onWithdrawClick() forwards to withdrawListener when
     * one is set.
     */
    inner class WithdrawClick {
        fun onWithdrawClick() {
            LogUtil.d("ChatGroupRedArrivedDialog", "dialog_click_withdraw")
            withdrawListener?.invoke()
        }
    }
}
