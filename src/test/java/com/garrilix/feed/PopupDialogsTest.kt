/*
 * Drives popups over the launcher. The red arrival dialog shows both amounts, reports a withdraw
 * tap and closes after its animation, and the handshake dialog closes when its animation ends.
 * Confirm and cancel buttons run their body once per throttle window, including one that waits for
 * an ad.
 */
package com.garrilix.feed

import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupShakeHandsDialog
import com.garrilix.feed.ui.dialog.ADPlanRedPaperDialog
import com.garrilix.feed.ui.dialog.NineLotteryResultDialog
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopupDialogsTest : AppTest() {

    @Test
    fun redArrivedShowsMoneyPlaysAndCloses() {
        var finished = 0
        var withdraw = 0
        ChatGroupRedArrivedDialog.show(launcher, "1.20", "0.50", 0, { finished++ }, { withdraw++ })
        val popup = popup()
        assertEquals("1.20", popup.text(R.id.tv_current_money))
        // The gained amount is shown with a plus sign.
        assertEquals("+0.50", popup.text(R.id.tv_get_money))
        tap(popup.view(R.id.tv_withdraw))
        assertEquals(1, withdraw)
        idleFor(0.2)
        // After 0.2 s of virtual time, the animation must play at 1.5 times speed.
        assertEquals(1.5f, (popup.view(R.id.lav_my_red) as LottieAnimationView).speed)
        // The finish callback fires once, and by then the dialog has closed.
        idleUntil("arrival animation end") { finished == 1 }
        assertFalse(popup.isShow())
    }

    @Test
    fun shakeHandsPlaysThenFinishes() {
        var finished = false
        ChatGroupShakeHandsDialog.show(launcher) { finished = true }
        val popup = popup()
        idleUntil("handshake animation end") { finished }
        assertFalse(popup.isShow())
    }

    @Test
    fun clickClosuresRunTheBodyOncePerThrottle() {
        val results = ArrayList<Int>()
        val build = WithdrawTaskDialog.Build()
        build.setOnConfirm { results += it }
        XPopup.Builder(launcher).asCustom(build.create(launcher, "1", 1, 3)).show()
        val confirm = popup().view(R.id.btn_confirm)
        tap(confirm)
        // No clock step here, so the throttle refuses this second click.
        confirm.performClick()
        assertEquals(listOf(1), results)

        XPopup.Builder(launcher).asCustom(NineLotteryResultDialog(launcher, "0.30") { results += 9 }).show()
        // Cancel also runs the body, adding 9.
        tap(popup().view(R.id.btn_cancel))
        assertEquals(listOf(1, 9), results)

        XPopup.Builder(launcher).asCustom(ADPlanRedPaperDialog(launcher, "0.50") { results += it }).show()
        tap(popup().view(R.id.btn_confirm))
        // The body runs only after the ad finishes, so the test waits for the third result.
        idleUntil("the ad") { results.size == 3 }
        assertEquals(listOf(1, 9, 1), results)
    }
}
