/*
 * Drives the withdraw page under Robolectric against AppServer. It opens the page by tapping "提现"
 * on the launcher and waits until the balance text is filled and the grid holds four items. Each
 * test sets AppServer.state fields before open(), then taps items, the withdraw button and popup
 * buttons. It then checks the page's views, the popups, the activities started and the state the
 * server changed. RefreshEvent posts are counted by the test itself, which registers on EventBus
 * in @Before and unregisters in @After, where the page is also closed; tests run in name order, w1
 * to w7.
 */
package com.garrilix.feed

import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.RefreshEvent
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.feed.ui.dialog.WithdrawRedResultDialog
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer

/** The withdraw page from the launcher's "提现" entry, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class WithdrawPageTest : AppTest() {
    /**
     * One page object serves the whole test, and open() requires it not to be added, so a second
     * open() needs the page closed first, as w3 checks with assertFalse(page.isAdded).
     */
    private val page = FeedWithdrawFragment.getInstance()
    /**
     * These are getters, not stored values: each use reads the current binding and the current
     * server state, which matters once the page is reopened or AppServer.start() replaces the
     * state.
     */
    private val b get() = page.mDatabind
    private val s get() = AppServer.state
    /**
     * JUnit builds a new test instance for every test, so the count starts at 0 in each; w6 and w7
     * expect exactly 1 after one red packet is accepted.
     */
    private var refreshes = 0

    @Subscribe fun onRefresh(e: RefreshEvent) { refreshes++ }

    @Before fun register() = EventBus.getDefault().register(this)

    @After fun closePage() {
        EventBus.getDefault().unregister(this)
        // Closes only a page that is still added, so tests that already closed it (w6, w7) end
        // without a second close.
        if (page.isAdded) page.close()
        idle()
    }

    private fun open() {
        // Fails fast if a previous open() was not followed by a close.
        check(!page.isAdded)
        tap(launcher.window.decorView.findViewWithText("提现"))
        // Ready once the balance text is set and all four withdraw items of the server's list are
        // laid out.
        idleUntil("the page") { b.moneyText.text.isNotEmpty() && b.recycler.childCount == 4 }
    }

    private fun item(i: Int) = b.recycler.getChildAt(i)

    private fun tapText(text: String) = tap(popup().findViewWithText(text))

    /**
     * Gives null instead of the failure popup() raises when nothing is showing, so idleUntil can
     * poll for a dialog class.
     */
    private fun shown() = runCatching { popup() }.getOrNull()

    /**
     * Each call consumes the next started intent from the Robolectric queue.
     */
    private fun started() = shadowOf(launcher).nextStartedActivity

    /** Short balance: the transition page, the coin ad, then the server's red packet. */
    private fun redPacket() {
        tap(b.withdrawButton)
        assertTrue(popup() is ADTransitionDialog)
        // The red packet comes only after the coin ad call, which on the server lowers
        // kszqRemainNum by one and credits 0.10 to 0.50.
        idleUntil("the red packet") { shown() is WithdrawRedResultDialog }
    }

    @Test fun w1_balanceAndItems() {
        s.balance = 0.5
        open()
        // The server sends the balance through fmt with two decimals, so 0.5 arrives as "0.50".
        assertEquals("0.50", b.moneyText.text)
        assertEquals(2, (b.recycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(true, false, false, false), (0..3).map { item(it).isSelected })
        // Item 0 needs no video on the server (needVideo 0), so the button shows the plain text
        // with no start drawable.
        assertEquals("立即提现", b.withdrawButton.text)
        assertNull(b.withdrawButton.compoundDrawablesRelative[0])
    }

    @Test fun w2_selectAndTabs() {
        s.balance = 0.5
        open()
        tap(item(1))
        assertEquals(listOf(false, true, false, false), (0..3).map { item(it).isSelected })
        // Item 1 needs 3 videos on the server, and the button switches to the ad text and icon.
        assertEquals("快速赚钱", b.withdrawButton.text)
        assertEquals(R.mipmap.icon_withdraw_ad, shadowOf(b.withdrawButton.compoundDrawablesRelative[0]).createdFromResId)
        // The two tabs act as a pair: selecting one clears the other.
        tap(b.tabs.cashText)
        assertEquals(listOf(false, true), listOf(b.tabs.coinText.isSelected, b.tabs.cashText.isSelected))
        tap(b.tabs.coinText)
        assertEquals(listOf(true, false), listOf(b.tabs.coinText.isSelected, b.tabs.cashText.isSelected))
    }

    @Test fun w3_withdraw() {
        // With no coin red packets left and a 0 balance, the withdraw falls to the coin ad, which
        // the server refuses with "今日红包已发放完"; the page shows that as a toast and closes.
        s.kszqRemainNum = 0
        open()
        tap(b.withdrawButton)
        assertEquals("今日红包已发放完", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isAdded)
        s.balance = 60.0
        open()
        // Item 1 needs 3 videos while dayVideo is 0, so the task dialog appears instead of a
        // payment.
        tap(item(1))
        tap(b.withdrawButton)
        assertTrue(popup() is WithdrawTaskDialog)
        tapText("关闭")
        // Item 0 costs 0.3 with no video: 60.0 − 0.3 leaves 59.70, the balance awaited after
        // "继续赚钱".
        tap(item(0))
        tap(b.withdrawButton)
        idleUntil("the payment") { shown() is MakePaymentDialog }
        // This is set before the big withdraw: item 3 (50 yuan, isBig) needs dayVideo ≥ 10, and
        // 59.70 covers 50.
        s.dayVideo = 10
        tapText("继续赚钱")
        // gbdzCount rises with each requestGbdz call; the wait also needs the reloaded balance.
        idleUntil("the interstitial and reload") { s.gbdzCount == 1 && b.moneyText.text == "59.70" }
        tap(item(3))
        tap(b.withdrawButton)
        idleUntil("the big payment") { shown() is MakePaymentDialog }
        // Contacting support calls cancelBigCheck on the server and opens the server's waiter_url
        // in WebViewActivity.
        tapText("联系客服")
        idleUntil("the big check cancelled") { s.bigCheckCancelled }
        val web = started()
        assertTrue(web.component!!.className.endsWith("WebViewActivity"))
        val url = launcher.getString(R.string.server_base_url) + "web/客服反馈"
        assertEquals(listOf(url, "Login", "客服反馈"), listOf("Url", "Task", "Title").map { web.getStringExtra(it) })
    }

    @Test fun w4_taskVideos() {
        // 5.0 covers item 1 (1 yuan), so only the videos are short: 1 of 3.
        s.balance = 5.0
        s.dayVideo = 1
        open()
        tap(item(1))
        tap(b.withdrawButton)
        assertTrue(popup().text(R.id.tv_message).endsWith("1/3"))
        // Each "去观看" calls showAd with scene withdraw, raising dayVideo by one: 2/3, then 3/3,
        // after which the withdraw goes through.
        tapText("去观看")
        idleUntil("the task again") { shown() is WithdrawTaskDialog }
        assertTrue(popup().text(R.id.tv_message).endsWith("2/3"))
        tapText("去观看")
        idleUntil("the payment") { shown() is MakePaymentDialog }
        // dayVideo ends at 3, and the balance at 5.0 − 1 = 4.0.
        assertEquals(listOf(3, 4.0), listOf(s.dayVideo, s.balance))
    }

    @Test fun w5_links() {
        open()
        // The rule link is the txguizeUrl that loadPage sends, and the detail link opens with the
        // title "提现明细".
        tap(b.ruleText)
        assertTrue(started().getStringExtra("Url")!!.endsWith("web/提现规则"))
        tap(b.detailText)
        assertEquals("提现明细", started().getStringExtra("Title"))
    }

    @Test fun w6_redPacket() {
        tap(launcher.window.decorView.findViewWithText("拼手速群")) // stored as the last group
        // Drops the group activity started by that tap, so later started() calls see only the
        // page's own starts.
        started()
        open()
        // A 0 balance is below every item, so the withdraw goes to the red packet.
        redPacket()
        // Waits for the credited balance to be reloaded before comparing it with the result texts.
        idleUntil("the reload") { b.moneyText.text != "0.00" }
        tapText("开心收下")
        // Since the balance started at 0, the credited amount equals the new total; accepting
        // hides the result and posts one RefreshEvent.
        assertEquals(listOf("+" + b.moneyText.text, b.moneyText.text, false, 1),
            listOf(b.redResult.amountText.text.toString(), b.redResult.totalText.text, b.redResult.root.isShown, refreshes))
        // Item 1 costs 1 yuan, more than the at most 0.50 credited so far, so the balance is short
        // again and a second red packet follows.
        tap(item(1))
        redPacket()
        tapText("去群里抢更多")
        // 3 is the group type of "拼手速群", the group tapped at the start.
        assertEquals(3, started().getBundleExtra("fragment_args")!!.getInt("chat_group_type"))
        assertFalse(page.isAdded)
        // kszqRemainNum started at 5, and each of the two coin ads took one.
        assertEquals(3, s.kszqRemainNum)
    }

    @Test fun w7_close() {
        open()
        redPacket()
        // Accept and close are clicked without idling in between; after idle() the page must be
        // gone, the result animation stopped, one RefreshEvent posted and no item selected.
        popup().findViewWithText("开心收下").performClick()
        b.root.view(R.id.close_button).performClick()
        idle()
        assertFalse(page.isAdded || b.redResult.anim.isAnimating)
        assertEquals(1, refreshes)
        assertNull(page.viewModel.getSelectedItem())
    }
}
