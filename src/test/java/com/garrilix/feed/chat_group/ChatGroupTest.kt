/*
 * Opens each of the three chat groups under Robolectric against AppServer and checks what the
 * group page shows and does. It covers the first page of messages, pull-to-refresh, timed random
 * messages, taking reds and coming back from the result page, and sending text. It also covers the
 * withdraw-progress and withdraw buttons, load failure and retry, scrolling and back. group()
 * opens a group by its launcher name and waits until the status view is gone; the other helpers
 * read the page's RecyclerView items, toasts, AdHelper log lines and private fields. Expected
 * texts and amounts follow from the AppServer.state fields each test sets before opening or
 * acting.
 */
package com.garrilix.feed.chat_group

import android.content.Intent
import android.net.*
import android.os.*
import android.view.*
import android.widget.EditText
import androidx.recyclerview.widget.*
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.feed.*
import com.garrilix.feed.chat_group.bean.*
import com.garrilix.feed.chat_group.ui.dialog.*
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import server.*
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class ChatGroupTest : AppTest() {
    // Set by group(); every getter below reads through it, so they follow the latest opened or
    // recreated page.
    lateinit var page: ChatGroupFragment
    val root get() = page.requireView()
    val rv get() = root.view(R.id.rv_message) as RecyclerView
    // The adapter's live list: messages the page adds appear here without refetching.
    val items get() = (rv.adapter as MultiTypeAdapter).items
    val s get() = AppServer.state

    /** The tap throttles outlive a test, its clock does not: each test starts them afresh. */
    @Before @After
    fun freshThrottles() {
        field<HashMap<*, *>>(ClickUtil, "lastClicks").clear()
        ClickUtils.javaClass.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, -800)
    }

    fun group(type: Int, wait: Boolean = true) {
        // Types 1 to 3 map to the groups in the order of names; the activity's first fragment is
        // the group page.
        page = (open(names[type - 1]) as BaseReplaceFragmentActivity).supportFragmentManager.fragments[0] as ChatGroupFragment
        // Passing wait = false lets c9 watch the status view fail instead.
        if (wait) idleUntil("page") { root.view(R.id.tv_status).visibility == View.GONE }
    }
    // Keeps the adapter order, so destructuring gives group 1's ordinary red first and its
    // newcomer red second, as the server seeds them.
    fun reds() = items.filterIsInstance<MessageLeftRedEnvelopeBean>()
    fun toast() = ShadowToast.getTextOfLatestToast()
    // Two decimals of the server balance, the text tv_money is expected to show after a reload.
    fun money() = String.format("%.2f", s.balance)
    // Counts "show_ad:<id>" lines logged under AdHelper during the current test.
    fun ads(id: Int) = ShadowLog.getLogsForTag("AdHelper").count { it.msg == "show_ad:$id" }
    // Reads a private field by reflection; pass c when the field is declared on a superclass of
    // the object's runtime class, as with SwipeRefreshLayout's mListener.
    fun <T> field(o: Any, name: String, c: Class<*> = o.javaClass) = c.getDeclaredField(name).apply { isAccessible = true }.get(o) as T
    // Sends a single touch at (5, 5), with event time 0, straight to the list.
    fun touch(action: Int) = rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
    fun tapRed(red: Any) {
        val i = items.indexOf(red)
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position with
        // no bound view.
        rv.scrollToPosition(i); idle()
        tap(rv.findViewHolderForAdapterPosition(i)!!.itemView.view(R.id.tv_red))
    }
    /** Back from the result page. */
    fun result() {
        val g = shadowOf(page.requireActivity())
        // The value is -1 while nothing is pending, so the wait lasts until the page starts an
        // activity for result.
        idleUntil("result") { g.peekNextStartedActivityForResult()?.requestCode ?: -1 >= 0 }
        val req = g.nextStartedActivityForResult
        // Runs the requested page for real, taps its "返回群聊", then hands its result code and intent
        // back to the group page.
        val a = start(BaseReplaceFragmentActivity::class.java, req.intent).get()
        tap(a.window.decorView.findViewWithText("返回群聊"))
        val r = shadowOf(a)
        g.receiveResult(req.intent, r.resultCode, r.resultIntent)
        val d = popup() as ChatGroupRedArrivedDialog
        // The arrival dialog shows "+" and the amount the result page returned in
        // chat_group_get_money.
        assertEquals("+" + r.resultIntent.getStringExtra("chat_group_get_money"), d.text(R.id.tv_get_money))
        // Returns only after the dialog has closed by itself.
        idleUntil("arrival") { !d.isShow() }
    }

    @Test
    fun c1OpenGroups() {
        for (i in 1..3) {
            group(i)
            // The header is the group's name plus the server's random peopleNum, which lies in
            // 300..500.
            assertEquals("${names[i - 1]}(${s.groups[i]!!.peopleNum})", root.text(R.id.tv_group_name))
            // A 0 balance and "0/5" match the server's starting userVideoNum 0 and videoNum 5.
            assertEquals(listOf("0.00", "0/5"), listOf(root.text(R.id.tv_money), root.text(R.id.tv_progress)))
            // The server seeds six text messages per group.
            assertEquals(6, items.count { it is MessageLeftTextBean })
            // The hb_type values come from the seeding: group 1 gets its ordinary red (1) and the
            // newcomer red (4), group 2 a type 2 red with adStatus 1, and group 3 a type 1 red
            // that expires.
            assertEquals(listOf(listOf(1, 4), listOf(2), listOf(1))[i - 1], reds().map { it.hb_type })
        }
        // an empty first page, a message of no known type, a recreated page
        s.groups[1]!!.history.clear()
        // The group is already seeded, so the server now returns the emptied history as it is.
        group(1)
        assertTrue(items.isEmpty())
        assertTrue(field(page, "needRandomMessage")) // the page went on
        // Type 5 is no message type the page shows; it is left out, and the last item is the type
        // 2 text "b".
        s.groups[1]!!.history += listOf(Msg(2, "a", "b"), Msg(5, "c", "d"))
        group(1)
        assertEquals("b", (items.last() as MessageLeftTextBean).msg)
        // Recreates the activity from the same intent, and the new fragment must load the group
        // header again.
        page = start(BaseReplaceFragmentActivity::class.java, page.requireActivity().intent).recreate()
            .get().supportFragmentManager.fragments[0] as ChatGroupFragment
        idleUntil("recreated") { root.text(R.id.tv_group_name) == "${names[0]}(${s.groups[1]!!.peopleNum})" }
        val illegal = BaseReplaceFragmentActivity.intentFor(launcher, ChatGroupFragment().apply { arguments = Bundle() })
        // A group page whose arguments are an empty Bundle makes the activity setup throw
        // IllegalAccessError.
        assertThrows(IllegalAccessError::class.java) { Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, illegal).setup() }
    }

    @Test
    fun c2PullToRefresh() {
        group(1)
        val (red, newer) = reds()
        val n = items.size
        // Calls the refresh listener directly rather than through a swipe; the server's older page
        // holds five messages, four texts and one run-out red, hence n + 5.
        field<SwipeRefreshLayout.OnRefreshListener>(root.view(R.id.refresh_layout), "mListener", SwipeRefreshLayout::class.java).onRefresh()
        idleUntil("older") { items.size == n + 5 }
        assertEquals(listOf(5, 1), listOf(red.hb_status, newer.hb_status)) // only the first
    }

    @Test
    fun c3RandomMessages() {
        group(1)
        val n = items.size
        idleFor(9.0) // the newcomer red holds the chain
        // Records the uptime at which each of the next four messages arrives; only the fourth is
        // expected to be an ad message.
        val at = (1..4).map { i -> idleUntil("message $i") { items.size >= n + i }; SystemClock.uptimeMillis() }
        // The gap between the second and third messages.
        assertTrue(at[2] - at[1] >= 4900)
        assertEquals(listOf(false, false, false, true), items.drop(n).take(4).map { it is MessageLeftADBean })
    }

    @Test
    fun c4TakeReds() {
        group(1)
        val (red, newer) = reds()
        // The newcomer red (type 4) goes through takeNewerRed, crediting 0.50 to 1.00 without
        // showing ad 10015.
        tapRed(newer)
        result()
        assertEquals(listOf(2, 0), listOf(newer.hb_status, ads(10015)))
        tapRed(newer)
        assertEquals("该红包已领取！", toast())
        // The group red shows ad 10015 before its result, and takeRed credits 0.01 to 0.50, so the
        // balance passes 0.5: at least 0.50 + 0.01.
        tapRed(red)
        assertEquals("即将播放广告", popup().text(R.id.tv_text))
        result()
        assertEquals(listOf(2, 1), listOf(red.hb_status, ads(10015)))
        idleUntil("balance") { root.text(R.id.tv_money) == money() }
        assertTrue(s.balance > 0.5)
        // Reopening group 1 shows ad 10014 once.
        group(1)
        assertEquals(1, ads(10014))

        group(2)
        // Group 2's only red is the one with adStatus 1.
        val video = reds().single()
        tapRed(video)
        assertEquals("观看5s广告即可到账", popup().text(R.id.tv_text))
        // The red counts as taken once a ChatGroupFinishEvent carrying this page's hashCode is
        // posted.
        EventBus.getDefault().post(ChatGroupFinishEvent(24002, 10001, page.hashCode()))
        idleUntil("taken") { video.hb_status == 2 && popup() is ChatGroupRedArrivedDialog }
    }

    @Test
    fun c5SpeedRed() {
        // The group 3 red expires 10 s after the server created it.
        group(3)
        val first = reds().single()
        Thread.sleep(9000) // real time
        idleUntil("red") { reds().size == 2 }
        // By the time a second red has appeared, the first has passed its 10 s and shows status 3.
        assertEquals(3, first.hb_status)
        tapRed(reds()[1])
        // Tapping the new red cancels the page's private spellSpeedJob.
        assertTrue(field<kotlinx.coroutines.Job>(page, "spellSpeedJob").isCancelled)
    }

    @Test
    fun c6SendMessage() {
        group(2)
        // Sending with no text gives the chat_group_what_you_say toast.
        tap(root.view(R.id.btn_send))
        assertEquals(page.getString(R.string.chat_group_what_you_say), toast())
        tap(root.view(R.id.include_input))
        val input = popup() as ChatGroupInputDialog
        (input.view(R.id.et_input) as EditText).setText("你好")
        // Text in the input dialog activates the page's own send button.
        assertTrue(root.view(R.id.btn_send).isActivated)
        val n = items.size
        tap(input.view(R.id.btn_send))
        // The user's message is added at once, before any idle, as the first item after the old
        // ones.
        val mine = items[n] as MessageRightTextBean
        assertEquals(listOf("你好", s.nickname), listOf(mine.msg, mine.name))
        // The server answers with one or two texts drawn from Texts.replies.
        idleUntil("replies") { items.drop(n).any { it is MessageLeftTextBean && it.msg in Texts.replies } }
        // The server also keeps the sent message as type 3 in the group history.
        assertTrue(s.groups[2]!!.history.any { it.type == 3 && it.text == "你好" })
        // After a cancel, tapping the input again shows the same dialog object.
        ShadowDialog.getLatestDialog().cancel(); idle()
        tap(root.view(R.id.include_input))
        assertTrue(input.isShow())
    }

    @Test
    fun c7WithdrawProgress() {
        // Reopens group 1 each time, so the page reads the state set just before, then returns the
        // latest toast.
        fun progress(): String? = group(1).run { tap(root.view(R.id.include_money_withdraw_progress)); toast() }
        s.syDkNum = 0
        // With syDkNum 0, no payment chance is left today.
        assertEquals("今日打款机会已用完，请明日再来！", progress())
        // 3 of 5 videos: the message asks for 5 − 3 = 2 more.
        s.syDkNum = 1; s.userVideoNum = 3; progress()
        assertTrue(popup().text(R.id.tv_message).startsWith("再领取2个"))
        // With 5 of 5 the lottery page opens as the last fragment; drawLottery credits 0.10 to
        // 1.00, lowers syDkNum from 1 to 0 and resets userVideoNum.
        s.userVideoNum = 5; progress()
        tap(page.parentFragmentManager.fragments.last().requireView().findViewWithText("抽奖"))
        idleUntil("prize") { runCatching { popup() }.isSuccess }
        tap(popup().view(R.id.btn_confirm))
        idleUntil("reload") { root.text(R.id.tv_money) == money() }
        s.syDkNum = 1; s.videoNum = 0
        // With videoNum 0 there is no cash task; the balance stays above 0 from the lottery
        // credit.
        assertEquals("暂无现金打款任务！", progress())
        assertTrue(s.balance > 0)
    }

    @Test
    fun c8Withdraw() {
        group(1)
        val withdraw = { tap(root.view(R.id.tv_withdraw)); popup().text(R.id.title_text) }
        // A 0 balance shows the not-enough dialog.
        assertEquals("账户红包余额不足", withdraw())
        s.balance = 1.0
        // Closing the dialog reloads the page, which then shows the 1.00 set meanwhile.
        tap(popup().view(R.id.close_button))
        idleUntil("reload") { root.text(R.id.tv_money) == "1.00" }
        tap(root.view(R.id.tv_withdraw))
        // With 1.00 the tap opens the withdraw page instead of the dialog.
        val w = FeedWithdrawFragment.getInstance()
        assertTrue(w.isAdded)
        // lqNum equal to hbTotalNum (3) uses up the withdraw count; the balance changes so that
        // the reload after closing can be seen.
        s.lqNum = s.hbTotalNum; s.balance = 2.0
        tap(w.requireView().view(R.id.close_button))
        idleUntil("reload") { root.text(R.id.tv_money) == "2.00" }
        assertEquals("可提现次数不足", withdraw())
    }

    @Test
    fun c9ReloadNetworkTouchBack() {
        AppServer.stop()
        // With the server stopped, the first load fails.
        group(2, false)
        val status = root.view(R.id.tv_status)
        idleUntil("failure") { root.text(R.id.tv_status) == "加载失败，点击重试" }
        // Restarts on the port of server_base_url; start() also replaces AppServer.state with a
        // fresh one.
        AppServer.start(Uri.parse(page.getString(R.string.server_base_url)).port)
        status.performClick()
        // Clicking the failure text retries and shows the loading text at once.
        assertEquals("加载中…", root.text(R.id.tv_status))
        idleUntil("reload") { status.visibility == View.GONE }
        val n = items.size
        idleUntil("message") { items.size > n }
        val at = SystemClock.uptimeMillis()
        idleFor(3.0)
        // A connectivity broadcast restarts the wait for the next message: it comes at least 7.9 s
        // after the previous one, even though 3 s had already passed.
        page.requireActivity().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idleUntil("next") { items.size > n + 1 }
        assertTrue(SystemClock.uptimeMillis() - at >= 7900) // the wait began anew

        val bottom = { (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == items.size - 1 }
        // While a finger is down, the list does not follow new messages to the bottom.
        touch(MotionEvent.ACTION_DOWN)
        idleUntil("message") { items.size > n + 2 }
        idleFor(2.5)
        assertFalse(bottom())
        touch(MotionEvent.ACTION_UP)
        idleFor(2.5)
        assertFalse(bottom()) // static_oper_time 3 s
        // After the hold, the list scrolls to the bottom again.
        idleUntil("scroll") { bottom() }
        tap(root.view(R.id.iv_back))
        // Back finishes the activity.
        assertTrue(page.requireActivity().isFinishing)
    }

    companion object {
        val names = listOf("抢红包群", "看视频红包群", "拼手速群")
    }
}
