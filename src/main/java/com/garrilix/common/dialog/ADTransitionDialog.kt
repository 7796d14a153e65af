/*
 * Shows a loading popup with a tip before a reward ad. showWithTip builds it through XPopup, and
 * onCreate puts the tip into tv_text. onShow waits 500 ms, dismisses the popup, then calls
 * AdHelper.showAd with AD_ID and onFinish. show and the two-argument constructor both use the same
 * default tip.
 */
package com.garrilix.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdHelper

/** The page before a reward ad: shows its tip, plays the ad (stand-in), then runs [onFinish]. */
@SuppressLint("ViewConstructor")
class ADTransitionDialog(
    private val activity: Activity,
    private val tip: String,
    private val onFinish: () -> Unit
) : CenterPopupView(activity) {

    companion object {
        const val AD_ID = 10010

        fun show(activity: Activity?, onFinish: () -> Unit) {
            showWithTip(activity, "即将播放广告", onFinish)
        }

        fun showWithTip(activity: Activity?, tip: String, onFinish: () -> Unit) {
            // With a null activity nothing is shown and onFinish never runs.
            activity ?: return
            // Touches outside cannot close it, so the delayed ad call is not cut short that way.
            XPopup.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(ADTransitionDialog(activity, tip, onFinish)).show()
        }
    }

    constructor(activity: Activity, onFinish: () -> Unit) : this(activity, "即将播放广告", onFinish)

    override fun getImplLayoutId(): Int = R.layout.dialog_loading

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<TextView>(R.id.tv_text)!!.text = tip
    }

    override fun onShow() {
        super.onShow()
        // The popup stays up for 500 ms, then closes before the ad opens.
        postDelayed({
            dismiss()
            AdHelper.showAd(activity, AD_ID, onFinish)
        }, 500)
    }
}
