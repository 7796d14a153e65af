/*
 * Offers a red packet of money in a two-button text dialog. The buttons are ADPlanRedPaperDialog1
 * and ADPlanRedPaperDialog2 listeners, which call onWatchClick and onCloseClick back through the
 * click aspect.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import unnamed.AdHelper

/** Offers a red packet for an ad: watching reports 1 once the ad has finished, closing reports 0. */
@SuppressLint("ViewConstructor")
class ADPlanRedPaperDialog(
    private val activity: Activity,
    private val money: String,
    private val onResult: (action: Int) -> Unit
) : TextDialog(activity) {

    override fun onCreate() {
        super.onCreate()
        setup("看视频领红包", "观看一段视频，领取${money}元红包", "看视频领取", "放弃", ADPlanRedPaperDialog1(this), ADPlanRedPaperDialog2(this))
    }

    fun onWatchClick() {
        // The dialog is dismissed before the ad starts. onResult(1) runs from AdHelper's callback,
        // not here.
        dismiss()
        AdHelper.showAd(activity, AD_ID) { onResult(1) }
    }

    fun onCloseClick() {
        dismiss()
        onResult(0)
    }

    companion object {
        const val AD_ID = 10030
    }
}
