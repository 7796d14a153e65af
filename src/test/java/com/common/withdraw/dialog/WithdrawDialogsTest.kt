/*
 * Tests the withdraw dialogs on a real MainActivity under Robolectric, without the server setup
 * AppTest adds. Each test opens a dialog, reads its title, icon or text spans, taps a button, and
 * checks the value its callback received and that the dialog closed. The helpers idle the main
 * looper after every show and click, because XPopup's showing, dismissing and click effects land
 * through posted work.
 */
package com.common.withdraw.dialog

import android.graphics.drawable.Drawable
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.withdraw.R
import com.garrilix.feed.MainActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WithdrawDialogsTest {
    /**
     * Built on first use. JUnit makes a new instance per test, so each test gets its own activity.
     */
    private val act by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : BasePopupView> open(p: T): T {
        // isShow only turns true after idle has run the queued show.
        XPopup.Builder(act).asCustom(p).show(); idle()
        assertTrue(p.isShow()); return p
    }
    private fun BasePopupView.v(id: Int): View = findViewById<View>(id)!!
    private fun BasePopupView.text(id: Int) = (v(id) as TextView).text.toString()
    private fun BasePopupView.click(id: Int) { v(id).performClick(); idle() }
    /**
     * Gives the drawable's source resource id, so icons compare as plain ids.
     */
    private fun res(d: Drawable?) = shadowOf(d).createdFromResId
    /** The view's top lies inside the window, not above it. */
    private fun BasePopupView.inWindow(id: Int) = IntArray(2).also { v(id).getLocationInWindow(it) }[1] >= 0

    @Test fun payBind() {
        // Each pay type, with the name expected in its title and its icon; 2 and 1 are also the
        // values confirm returns.
        for ((t, name, icon) in listOf(Triple(2, "支付宝", R.mipmap.withdraw_zfb), Triple(1, "微信", R.mipmap.withdraw_wx))) {
            var got = -1
            var retry = 0
            // The first callback gets a type on confirm; the second counts secondary taps.
            val d = open(PayBindDialog(act, t, { got = it }, { retry++ }))
            assertEquals(name + "打款失败", d.text(R.id.title_text))
            assertEquals(icon, res((d.v(R.id.icon) as ImageView).drawable))
            d.click(R.id.confirm_button)
            assertEquals(t, got); assertFalse(d.isShow())
            // A second dialog's secondary button only counts: got keeps the earlier type instead
            // of 99.
            open(PayBindDialog(act, t, { got = 99 }, { retry++ })).click(R.id.secondary_button)
            assertEquals(1, retry); assertEquals(t, got)
        }
    }

    @Test fun selectPayType() {
        val got = mutableListOf<Int>()
        val d = open(WithdrawSelectPayTypeDialog(act, 10.0) { got += it })
        assertTrue(d.v(R.id.alipay_option).isSelected)
        assertFalse(d.v(R.id.wechat_option).isSelected)
        assertEquals(View.VISIBLE, d.v(R.id.alipay_panel).visibility)
        d.click(R.id.wechat_option)
        assertTrue(d.v(R.id.wechat_option).isSelected)
        d.click(R.id.confirm_button)
        assertFalse(d.isShow())
        open(WithdrawSelectPayTypeDialog(act, 10.0) { got += it }).click(R.id.confirm_button)
        open(WithdrawSelectPayTypeDialog(act, 10.0) { got += it }).click(R.id.cancel_button)
        // Confirm after wechat_option gave 1, a default confirm gave the 2 of alipay_option, and
        // cancel gave 0.
        assertEquals(listOf(1, 2, 0), got)
    }

    @Test fun tip() {
        // Types 0 and 3 have different titles, yet both buttons of each report 0 and close the
        // dialog.
        for ((t, title) in listOf(0 to "账户红包余额不足", 3 to "可提现次数不足"))
            for (btn in listOf(R.id.action_button, R.id.close_button)) {
                var got = -1
                val d = open(WithdrawTipDialog(act, t) { got = it })
                assertEquals(title, d.text(R.id.title_text))
                assertTrue(d.inWindow(R.id.title_text))
                d.click(btn)
                assertEquals(0, got); assertFalse(d.isShow())
            }
    }

    @Test fun success() {
        for ((t, icon) in listOf(2 to R.mipmap.icon_success_zfb, 1 to R.mipmap.icon_success_wx))
            for ((btn, code) in listOf(R.id.cancel_button to 0, R.id.confirm_button to 1)) {
                var got = -1
                // 1.5f must print as +1.5, and the HTML detail must keep one bold span.
                val d = open(WithdrawSuccessNewDialog(act, 1.5f, t, "<b>任务</b>", "tip") { got = it })
                assertEquals("+1.5", d.text(R.id.money_text))
                assertTrue(d.inWindow(R.id.money_text))
                // The pay type icon is the label's start compound drawable.
                assertEquals(icon, res((d.v(R.id.pay_type_label) as TextView).compoundDrawablesRelative[0]))
                val detail = (d.v(R.id.detail_text) as TextView).text as Spanned
                // The b tags turn into a StyleSpan, leaving only their text after the fixed first
                // line.
                assertEquals("收到一个新的提现任务\n任务", detail.toString())
                assertEquals(1, detail.getSpans(0, detail.length, StyleSpan::class.java).size)
                assertEquals("tip", d.text(R.id.tip_text_view))
                d.click(btn)
                assertEquals(code, got); assertFalse(d.isShow())
            }
    }
}
