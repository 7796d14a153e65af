/*
 * Shows a loading popup as the ad, then after PLAY_MILLIS on the main thread closes it and runs
 * onFinish. A null activity shows nothing and never calls back.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** Ad stand-in: an ad "plays" for a second in a popup, then reports that it finished. */
object AdHelper {
    const val PLAY_MILLIS = 1000L

    fun showAd(activity: Activity?, adId: Int, onFinish: (() -> Unit)? = null) {
        activity ?: return
        LogUtil.d("AdHelper", "show_ad:$adId")
        val popup = LoadingPopup(activity, "广告播放中").show()
        Handler(Looper.getMainLooper()).postDelayed({
            popup.dismiss()
            LogUtil.d("AdHelper", "ad_finished:$adId")
            onFinish?.invoke()
        }, PLAY_MILLIS)
    }
}
