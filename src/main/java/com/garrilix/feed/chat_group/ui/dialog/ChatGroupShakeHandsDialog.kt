package com.garrilix.feed.chat_group.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.databinding.DataBindingUtil
import com.garrilix.feed.R
import com.garrilix.feed.databinding.ChatGroupDialogShakeHandsBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupPosition
import unnamed.EffectPlayer

/**
 * 聊天群握手 Dialog
 */
@SuppressLint("ViewConstructor")
class ChatGroupShakeHandsDialog private constructor(
    activity: Activity,
    private val finishListener: () -> Unit
) : BottomPopupView(activity) {

    companion object {
        /**
         * Only the latest popup is tracked. A prior one for which isShow() is still true gets dismiss()
         * before the next is built.
         */
        private var currentPopup: BasePopupView? = null

        fun show(activity: Activity?, finishListener: () -> Unit) {
            // A null activity returns without showing anything.
            activity ?: return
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
            val popup = ChatGroupShakeHandsDialog(activity, finishListener)
            builder.asCustom(popup)

            popup.show()
            currentPopup = popup
        }

        private fun playShakeHandsAnimation(dialog: ChatGroupShakeHandsDialog) {
            // The effect plays even when the binding or view is absent, and only playAnimation() is skipped
            // then.
            EffectPlayer.play(EffectPlayer.shakeHandsEffect())
            dialog.binding?.lavShakeHands?.playAnimation()
        }
    }

    private var binding: ChatGroupDialogShakeHandsBinding? = null

    override fun getImplLayoutId(): Int = R.layout.chat_group_dialog_shake_hands

    override fun onShow() {
        super.onShow()
        // Skipped if binding is still null, because it is only set in onCreate().
        binding?.root?.postDelayed({ playShakeHandsAnimation(this) }, 100)
    }

    override fun onDismiss() {
        super.onDismiss()
        // The closed popup is let go, so it no longer holds its activity.
        currentPopup = null
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        setupAnimationListener()
    }

    private fun setupAnimationListener() {
        binding?.lavShakeHands?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // finishListener runs before dismiss() when the animation ends.
                finishListener()
                dismiss()
            }
        })
    }
}
