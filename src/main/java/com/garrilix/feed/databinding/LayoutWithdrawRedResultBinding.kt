/*
 * Holds the red packet result views: a Lottie animation view and the amount and total texts.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.feed.R

class LayoutWithdrawRedResultBinding(root: View) : BaseBinding(root) {
    val anim: LottieAnimationView = find(R.id.anim)
    val amountText: TextView = find(R.id.amount_text)
    val totalText: TextView = find(R.id.total_text)
}
