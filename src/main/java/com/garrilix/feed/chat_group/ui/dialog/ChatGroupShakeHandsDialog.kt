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
         * Only the latest popup is tracked. A prior one for which ϻ() is still true gets ʋ()
         * before the next is built.
         */
        private var currentPopup: BasePopupView? = null

        fun show(activity: Activity?, finishListener: () -> Unit) {
            // A null activity returns without showing anything.
            activity ?: return
            if (currentPopup?.ϻ() == true) {
                currentPopup?.ʋ()
            }

            val builder = XPopup.Builder(activity)
            builder.ඨ(false)
            builder.Ȟ(0)
            builder.ຜ(false)
            builder.ࠆ(true)
            builder.බ(false)
            builder.ݷ(Color.parseColor("#B3000000"))
            builder.popupPosition(PopupPosition.Top)
            val popup = ChatGroupShakeHandsDialog(activity, { finishListener() })
            builder.asCustom(popup)

            popup.Ϯ()
            currentPopup = popup
        }

        private fun playShakeHandsAnimation(dialog: ChatGroupShakeHandsDialog) {
            // The effect plays even when the binding or view is absent, and only ҟ() is skipped
            // then.
            EffectPlayer.play(EffectPlayer.shakeHandsEffect())
            dialog.binding?.lavShakeHands?.ҟ()
        }
    }

    private var binding: ChatGroupDialogShakeHandsBinding? = null

    override fun getImplLayoutId(): Int = R.layout.chat_group_dialog_shake_hands

    override fun შ() {
        super.შ()
        // Skipped if binding is still null, because it is only set in ጥ().
        binding?.root?.postDelayed({ playShakeHandsAnimation(this) }, 100)
    }

    override fun ጥ() {
        super.ጥ()
        binding = DataBindingUtil.bind(popupImplView)
        setupAnimationListener()
    }

    private fun setupAnimationListener() {
        binding?.lavShakeHands?.Ű(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // finishListener runs before ʋ() when the animation ends.
                finishListener()
                ʋ()
            }
        })
    }
}
