/*
 * Exposes the shake-hands Lottie view, found once at construction.
 */
package com.garrilix.feed.databinding

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.feed.R

class ChatGroupDialogShakeHandsBinding(root: View) : BaseBinding(root) {
    val lavShakeHands: LottieAnimationView = find(R.id.lav_shake_hands)
}
