/*
 * Runs a chat-group screen. It shows a mixed list of red-envelope, left-text, right-text and ad
 * items, and drives a chain of timed requests through ChatGroupViewModel. Observers set up in
 * createObserver pass each reply to a handler. renderPage builds or extends messageList, and the
 * random, feed, next-red and message-back handlers append to that same list, which the adapter
 * also holds as its items. A red-envelope tap passes canOpenRed, optional ad dialogs and, for
 * newer reds, an expiry check before takeRed. The result page's return then shows the arrived
 * dialog and restarts the random-message or next-red chain. Shared flags such as
 * needRandomMessage, canLoadNextRed, isTakingRed and autoScrollEnabled decide which request may
 * run next, and initView registers the receiver and event subscription that onDestroyView removes.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupInputDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupMoneyWithdrawTipDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog
import com.garrilix.feed.databinding.FragmentChatGroupBinding
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.feed.ui.fragment.NineLotteryFragment
import com.garrilix.feed.viewmodel.ChatGroupViewModel
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import me.drakeet.multitype.MultiTypeAdapter
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import unnamed.ActivityUtil
import unnamed.AdHelper
import unnamed.ClickUtil
import unnamed.DateUtil
import unnamed.DensityUtil
import unnamed.LoadingDialogHelper
import unnamed.LogUtil
import unnamed.MessageLeftADViewBinder
import unnamed.MessageLeftRedEnvelopeViewBinder
import unnamed.MessageLeftTextViewBinder
import unnamed.MessageRightTextViewBinder
import unnamed.NetworkChangeReceiver
import unnamed.OnRedEnvelopeClickListener
import unnamed.SpUtil
import unnamed.StatusBarUtil
import unnamed.UserManager
import unnamed.ViewUtil

/**
 * As a ReloadListener, onReload repeats the first-load page request with position 1.
 */
class ChatGroupFragment : BaseVmDbFragment<ChatGroupViewModel, FragmentChatGroupBinding>(), ReloadListener {

    /** 当前点击的红包 */
    private var currentRedEnvelope: MessageLeftRedEnvelopeBean? = null

    /**
     * Lazily built and reused for every JSON step: converting message beans into typed item beans
     * in appendMessage, passing a result bean to the result page, and logging.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * Assigned in registerResultLauncher, called from initView; openResultPage starts the result
     * page through it, so the result reaches onTakeRedResult.
     */
    private lateinit var takeRedResultLauncher: ActivityResultLauncher<Intent>

    /** 是否第一次onResume，首次时请求页面数据  */
    private var isFirstResume = true
    /**
     * After each "mAdapter.items = messageList!!" the adapter and messageList share one list, so
     * appending to messageList changes adapter items before any notify call.
     */
    private val mAdapter by lazy { MultiTypeAdapter() }
    /**
     * Latest page data from onPageLoaded. Its fields tune timings elsewhere: static_oper_time for
     * scroll resume, appear_ad_msg_num for feed requests and ad_msg_rate for random-message delay.
     */
    private var pageBean: ChatGroupPageBean? = null
    /**
     * Money and withdraw-progress state shown by refreshMoneyProgress; renderPage copies fields
     * into it from pageBean, and onPageRefreshChanged replaces it with the view model's value.
     */
    private var pageRefresh: ChatGroupPageRefreshBean? = ChatGroupPageRefreshBean()
    /**
     * Read from saved state or arguments in readArguments; 1, 2 and 3 select different branches
     * throughout, and 3 is the only type that runs the countdown in startSpellSpeedCountDown.
     */
    private var groupType: Int? = -1
    private var groupName: String? = ""

    /** 消息列表数据 */
    private var messageList: MutableList<Any>? = ArrayList()

    /** 为true时，下次点击输入栏重新创建输入弹窗  */
    private var inputResetPending = false
    /**
     * startRandomMessage does nothing while this is false. initView sets it for every group type
     * but 1; group 1 sets it after rendering, after the ten-second timer, after an expired newer
     * red or after the arrived dialog.
     */
    private var needRandomMessage = false
    /**
     * A one-shot grant: requestNextRedIfVisible clears it before requesting, so each grant yields
     * at most one next-red request. It is granted again on countdown completion, on an empty
     * next-red reply or from the arrived dialog.
     */
    private var canLoadNextRed = false
    /**
     * Holds the pending delayed random-message request; startRandomMessage cancels the previous
     * one before launching another, so only one delay runs at a time.
     */
    private var randomMessageJob: Job? = null
    /**
     * The countdown coroutine for group type 3; while it has not completed,
     * startSpellSpeedCountDown returns without starting another.
     */
    private var spellSpeedJob: Job? = null
    /**
     * Built lazily by showInputDialog and reused, unless inputResetPending asks for a new one.
     */
    private var inputDialog: BasePopupView? = null

    /** 金额区域在窗口中的纵坐标  */
    private var moneyRegionTop = 0
    /** 当前生效的结果页返回次数开关值 */
    private var curBackFromResultNum = 0
    /** 是否延迟10秒再开始请求随机消息  */
    private var postDelayedRandom = false
    /** 网络广播接收器，监听网络变化   */
    private var networkReceiver: NetworkChangeReceiver? = null
    /**
     * Chooses the toNext argument when the result page returns: true after a newer red or a
     * group-3 result page, false otherwise; onTakeRedResult clears it after use.
     */
    private var showRedArrivedOnResult = false
    /**
     * Set when a tap in group 1 or 2 starts a take. Cleared by results, expiry or an expired
     * newer-red check. While true, random-message requests send "2" as their second argument.
     */
    @Volatile
    private var isTakingRed = false
    /**
     * Set when a red result arrives while the fragment is not resumed; onResume then shows the
     * stored result from redResultData.
     */
    private var pendingResultOnResume = false

    /** 自动滚动激活状态，手指按下列表时停用，抬起 static_oper_time 秒后恢复  */
    private @Volatile var autoScrollEnabled = true


    /**
     * Set by the adapter observer to one past the start of the insert that reached the
     * feed-message threshold; onFeedMessage uses it as the insert position it notifies.
     */
    private var lastInsertPosition = -1

    /** 自上次请求信息流消息以来插入的消息数  */
    private var currentInsertMsgCount = 0

    /**
     * Posted by renderPage for group 1 when newer reds exist; it enables the random chain ten
     * seconds later, and a newer-red tap removes it first.
     */
    private val randomRunnable: Runnable = Runnable {
        needRandomMessage = true
        startRandomMessage(1)
    }

    /**
     * Posted on finger lift by handleListTouch and removed on the next press, so scrolling resumes
     * only after static_oper_time seconds without touch.
     */
    private val scrollResumeRunnable: Runnable = Runnable {
        resumeAutoScroll()
    }

    /** 群红包点击监听 */
    private val groupRedEnvelopeListener = object : OnRedEnvelopeClickListener {

        // Order matters: canOpenRed is checked against the previous currentRedEnvelope before it
        // is replaced. For groups 1 and 2, onStartTakeRed fires only on the first tap of a take,
        // because isTakingRed is set just afterwards.
        override fun onRedEnvelopeClick(redEnvelopeBean: MessageLeftRedEnvelopeBean) {
            if (isDetachedState()) return
            if (!canOpenRed(redEnvelopeBean)) return
            currentRedEnvelope = redEnvelopeBean
            if (groupType == 1 || groupType == 2) {
                if (!isTakingRed) {
                    mViewModel.onStartTakeRed()
                }
                isTakingRed = true
            }
            // hb_type 3 and 4 are treated as newer reds; only they pass through the expiry check
            // before a take.
            val isNewerRed = redEnvelopeBean.hb_type == 3 || redEnvelopeBean.hb_type == 4
            LogUtil.d(
                "ChatGroupFragment",
                "is_newer:${isNewerRed}  red_type:${redEnvelopeBean.hb_type}"
            )
            when (groupType) {
                1 -> {
                    if (isNewerRed) {
                        // Stops the delayed start of the random chain so no random request is
                        // queued while this red is being opened.
                        mDatabind.rvMessage.removeCallbacks(randomRunnable)

                        // hb_type=4 的红包领取前先检测是否已失效
                        if (redEnvelopeBean.hb_type == 4) {
                            checkNewerRedExpire(1)
                            return
                        }
                    }
                }
                3 -> {
                    spellSpeedJob?.let {
                        // Cancels the countdown unless the job has already ended by cancellation;
                        // cancelling a completed job has no further effect, and a cancelled job
                        // never grants canLoadNextRed.
                        if (!(it.isCancelled && it.isCompleted && !it.isActive)) {
                            it.cancel()
                        }
                    }
                }
            }

            // hb_type 1 and 3 first show the ad transition. hb_type 3 then runs the expiry check,
            // while 1 takes the red directly. hb_type 2 shows a tip dialog only when ad_status is
            // 1. The int passed to takeRed is only logged.
            if (redEnvelopeBean.hb_type == 1 || redEnvelopeBean.hb_type == 3
            ) {
                // The lambda runs after the transition dialog. isNewerRed here can only be true
                // for hb_type 3, because hb_type 4 in group 1 has already returned.
                ADTransitionDialog.show(mActivity) {
                    if (isNewerRed) {
                        checkNewerRedExpire(3)
                    } else {
                        takeRed(5)
                    }
                }
            } else if (redEnvelopeBean.hb_type == 2) {
                if (redEnvelopeBean.ad_status == 1) {
                    ADTransitionDialog.showWithTip(
                        mActivity,
                        "观看5s广告即可到账"
                    ) {
                        takeRed(6)
                    }
                } else {
                    takeRed(2)
                }
            } else {
                takeRed(2)
            }
        }
    }
    /**
     * Returns false so the RecyclerView still handles the touch and scrolls; this only pauses and
     * resumes auto-scroll.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handleListTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            -> {
                LogUtil.d("ChatGroupFragment", "list_down_can_not_scroll")
                //移除恢复任务，按下期间不自动滚动
                mDatabind.root.removeCallbacks(scrollResumeRunnable)
                autoScrollEnabled = false
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                LogUtil.d("ChatGroupFragment", "list_up_can_not_scroll")
                // The delay is static_oper_time seconds: 3 gives 3000 ms, and a missing pageBean
                // or value gives 0, so scrolling resumes at once.
                mDatabind.root.postDelayed(
                    scrollResumeRunnable, 1000L * (pageBean?.static_oper_time ?: 0)
                )
            }
        }
        return false
    }
    /**
     * Replaces the whole pageRefresh with the new bean, so fields copied in by renderPage are
     * dropped until the next render; a null value is ignored.
     */
    private fun onPageRefreshChanged(data: ChatGroupPageRefreshBean?) {
        if (isDetachedState()) return
        data?.let { item->
            pageRefresh = item
            refreshMoneyProgress()
        }
    }
    /**
     * Each bean class maps to one view binder; only the red-envelope binder gets
     * groupRedEnvelopeListener, so taps on other items do not reach the take flow.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        //消息列表
        mAdapter.apply {
            //注册四种消息类型
            register(MessageLeftTextBean::class.java, MessageLeftTextViewBinder())
            register(MessageRightTextBean::class.java, MessageRightTextViewBinder())
            register(
                MessageLeftRedEnvelopeBean::class.java,
                MessageLeftRedEnvelopeViewBinder(groupRedEnvelopeListener)
            )
            register(MessageLeftADBean::class.java, MessageLeftADViewBinder())
        }
        // Counts inserted messages so that one feed message is requested after every
        // appear_ad_msg_num inserts.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                LogUtil.d(
                    "ChatGroupFragment",
                    "has_data_insert:itemCount=$positionStart  itemCount=$itemCount currentInsertMsgCount=$currentInsertMsgCount"
                            + " appear_ad_msg_num=${pageBean?.appear_ad_msg_num}"
                )
                // Ad inserts are not counted, so a feed message arriving as an ad item does not
                // bring the next feed request closer.
                if (mAdapter.items[positionStart] is MessageLeftADBean) return
                currentInsertMsgCount += itemCount //当前插入的消息数
                LogUtil.d("ChatGroupFragment", "final_currentInsertMsgCount=$currentInsertMsgCount")
                // With appear_ad_msg_num 3 and single-item inserts, the third insert requests a
                // feed message and resets the count; a bulk insert of 5 items triggers at once.
                val appearAdMsgNum = pageBean?.appear_ad_msg_num ?: 3 //默认3条
                if (currentInsertMsgCount >= appearAdMsgNum) {
                    LogUtil.d(
                        "ChatGroupFragment",
                        "final_current_insert_position=$currentInsertMsgCount"
                    )
                    // Example: an insert starting at 20 stores 21, the slot after the first new
                    // item, for onFeedMessage to notify.
                    lastInsertPosition = positionStart + 1
                    //请求一条信息流消息
                    requestOneFeedMessage()
                    currentInsertMsgCount = 0 //重置
                }
            }
        })
        val recyclerView = mDatabind.rvMessage
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // Removing the animator stops default change animations on each hb_status update and
        // frequent insert.
        recyclerView.itemAnimator = null

        recyclerView.adapter = mAdapter
    }
    private fun registerResultLauncher() {
        takeRedResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onTakeRedResult(result) }
    }

    /**
     * Runs on each successful page load. It refreshes the header and money state, then fills the
     * list according to pageActionType: 1 replaces the list, 2 merges pulled messages. It then
     * starts the scroll, random-message, countdown and ad steps.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun renderPage() {
        //刷新状态
        val refreshLayout = mDatabind.refreshLayout
        // Pull-to-refresh is off from initView until the first successful page render turns it on
        // here.
        refreshLayout.setEnabledRefresh(true)
        refreshLayout.setRefreshing(false)

        //设置群组信息
        val tvGroupName = mDatabind.tvGroupName
        // Shows, for example, "Group(120)" for people_num 120.
        tvGroupName.text = "${groupName}(${pageBean?.people_num})"

        //数据
        pageRefresh?.apply {
            // Copies only these fields from the page into pageRefresh, keeping other pageRefresh
            // fields from earlier refresh events.
            user_money = pageBean?.user_money
            ew_tx_task?.apply {
                sy_dk_num = pageBean?.sy_dk_num
                user_video_num = pageBean?.user_video_num
                video_num = pageBean?.video_num
                has_de_tx = pageBean?.has_de_tx
            }
            hb_tx_task = pageBean?.hb_tx_task
        }
        refreshMoneyProgress()

        //消息列表
        var scrollToPosition = 0
        // 1 is the first load and 2 the pull-down; any other value leaves messageList as it was
        // but still rebinds it.
        when (pageBean?.pageActionType) {
            //首次加载
            1 -> {
                messageList?.clear()
                pageBean?.list?.let {
                    for (msg in it) {
                        // appendMessage returns the same list it was given, so this reassignment
                        // keeps messageList as the same instance.
                        messageList = appendMessage(msg, messageList!!)
                    }
                }
            }
            //下拉刷新
            2 -> {
                // A red message in the pulled page makes the oldest unclaimed red in groups 1 and
                // 2 show as finished.
                val size = pageBean?.list?.indexOfFirst {
                    it.type == 1
                }
                if (size != -1) {
                    finishTookLastRed()
                }
                var msgList: MutableList<Any>? = ArrayList()
                val list = pageBean?.list
                if (!list.isNullOrEmpty()) {
                    for (msg in list) {
                        msgList = appendMessage(msg, msgList!!)
                    }
                    val msgSize = msgList?.size ?: 0
                    //下拉加载的消息加入列表后，滚动到新增消息的最后一条
                    if (msgSize > 0) {
                        scrollToPosition = msgSize - 1
                        // pullMoreAddPosition 1 puts the pulled messages at the head, otherwise
                        // after the current items. scrollToPosition is their last index: 5 new at
                        // the head scroll to 4, at the tail to the list's last item.
                        messageList?.addAll(
                            if (pageBean?.pullMoreAddPosition == 1) 0 else mAdapter.items.size,
                            msgList!!
                        )
                        // Example: 5 pulled messages at the head scroll to index 4; appended after
                        // 30 existing items, they scroll to index 34.
                        if (pageBean?.pullMoreAddPosition != 1) scrollToPosition = messageList!!.size - 1
                    }
                }
            }
        }

        // Reassigns the items each time because messageList may be a new list after a first load;
        // a full rebind follows since the change can be anywhere.
        mAdapter.items = messageList!!
        mAdapter.notifyDataSetChanged()


        // The pull-down jumps without animation, while the first load animates to the newest
        // message.
        when (pageBean?.pageActionType) {
            2 -> mDatabind.rvMessage.scrollToPosition(scrollToPosition)
            1 -> {
                //红包已抢完
                if (pageBean?.finish == true) {
                    ToastHelper.show(getString(R.string.chat_group_tip_red_run_out))
                }
                if (!messageList.isNullOrEmpty()) mDatabind.rvMessage.smoothScrollToPosition(messageList!!.size - 1)

                // Groups other than 1 start the random chain at once, since initView already set
                // needRandomMessage for them.
                if (groupType != 1) {
                    startRandomMessage(6)
                } else {
                    //存在 hb_type 为3或4的红包时延迟10秒再请求随机消息
                    if (hasRedWithType(3, 4)) {
                        postDelayedRandom = true
                    } else {
                        needRandomMessage = true
                        startRandomMessage(5)
                    }
                    if (postDelayedRandom) {
                        postDelayedRandom = false
                        // For group 1 with newer reds, the random chain starts ten seconds later
                        // through randomRunnable, unless a newer-red tap removes it first.
                        mDatabind.rvMessage.postDelayed(
                            randomRunnable,
                            10L * 1000
                        )
                    }
                }
            }
        }
        //拼手速群有红包消息时开始倒计时
        val redIndex: Int? = pageBean?.list?.indexOfFirst {
            it.type == 1
        }
        if (groupType == 3 && redIndex != -1) {
            startSpellSpeedCountDown()
        }

        // When this switch is 1, ad 10014 is shown if DateUtil.checkDay(63) is false or no entry
        // date is stored, and the current date is then stored under the same key.
        val isCpadSwitch1 = pageBean?.cpad_switch_mrscjrhbqym == 1
        if (isCpadSwitch1) {
            if (!DateUtil.checkDay(63) || TextUtils.isEmpty(SpUtil.getString(
                    "KEY_ENTER_CHAT_GROUP", ""
            ))){
                AdHelper.showAd(
                    mActivity, 10014
                )
                SpUtil.putString(
                    "KEY_ENTER_CHAT_GROUP", DateUtil.getCurrentDate()
                )
            }
        }
    }

    /**
     * Listens for the CONNECTIVITY_ACTION broadcast on the activity; onDestroyView unregisters the
     * same receiver.
     */
    private fun registerNetworkReceiver() {
        //注册网络广播
        networkReceiver = NetworkChangeReceiver()
        networkReceiver?.setListener { onNetworkChange() }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        mActivity.registerReceiver(networkReceiver, intentFilter)
    }

    private fun reloadMessages() {
        //刷新页面数据
        mViewModel.refreshPageInfo()
    }
    /**
     * Counts down the expire seconds of the first adapter red with hb_status 1 on the IO
     * dispatcher, then sets its status to 3 without notifying the adapter. For example, expire 5
     * ends after about five seconds. Only a normal completion, with a null cause, grants
     * canLoadNextRed and asks for the next red, so a cancelled countdown requests nothing.
     */
    private fun startSpellSpeedCountDown() {
        LogUtil.d(
            "ChatGroupFragment",
            "spell_speed_group_count_down_job:${spellSpeedJob?.isCompleted}  ${spellSpeedJob?.isCancelled} ${spellSpeedJob?.isActive}"
        )
        if (spellSpeedJob != null&&!spellSpeedJob!!.isCompleted) return
        var spellRed: MessageLeftRedEnvelopeBean? = null
        for (i in 0 until mAdapter.items.size) {
            if (mAdapter.items[i] is MessageLeftRedEnvelopeBean) {
                if ((mAdapter.items[i] as MessageLeftRedEnvelopeBean).hb_status == 1) {
                    spellRed = (mAdapter.items[i] as MessageLeftRedEnvelopeBean)
                    break
                }
            }
        }
        var remain = spellRed?.expire ?: 0
        LogUtil.d("ChatGroupFragment", "spell_speed_group_count_down:$remain")
        if (spellRed != null && remain > 0) {
            //有未领取的红包且剩余时间大于0时进行倒计时
            spellSpeedJob = lifecycleScope.launch(Dispatchers.IO) {
                while (remain > 0) {
                    delay(1000L)
                    remain--
                }
                spellRed?.hb_status = 3
            }
            spellSpeedJob?.invokeOnCompletion {
                LogUtil.d(
                    "ChatGroupFragment",
                    "start_next_red:${it?.localizedMessage}  ${it?.message}"
                )
                if (it == null) {
                    canLoadNextRed = true
                    requestNextRedIfVisible()
                }
            }
        }
    }
    /**
     * Jumps back to the newest message when the resume delay ends, so messages that arrived during
     * the pause come into view.
     */
    private fun resumeAutoScroll() {
        LogUtil.d("ChatGroupFragment", "list_up_count_down_can_scroll")
        autoScrollEnabled = true
        val size = mAdapter.items.size
        if (size > 0) {
            mDatabind.rvMessage.smoothScrollToPosition(size - 1)
        }
    }
    /**
     * Pull-down loads page data with position 2, and a tap on the input bar opens the input dialog
     * once page data exists.
     */
    private fun setupListeners() {
        mDatabind.refreshLayout.setOnRefreshListener {
            onPullRefresh()
        }
        //输入框
        mDatabind.includeInput.root.setOnClickListener {
            onInputBarClick()
        }
    }

    /**
     * Also needs the fragment visible and the activity alive; a grant that fails these checks
     * stays set, so a later network change or dialog can use it.
     */
    @Synchronized
    private fun requestNextRedIfVisible() {
        //页面不可见或已离开时不请求下一条红包
        if (canLoadNextRed && !isDetachedState() && isVisible && ActivityUtil.isAlive(mActivity)) {
            canLoadNextRed = false
            mViewModel.requestNextRed(groupType.toString())
        }
    }
    /**
     * The position argument is only logged. The method needs page data, visibility, a live
     * activity and needRandomMessage, and it does nothing while a random request is loading. It
     * cancels any earlier delay, waits ad_msg_rate seconds (default 5; for example 8 gives 8000
     * ms) and checks visibility again before requesting.
     */
    @Synchronized
    private fun startRandomMessage(position: Int) {
        LogUtil.d("ChatGroupFragment", "start_one_random_message_call_position:$position")
        val loadedPage = mViewModel.pageData.value?.data
        LogUtil.d(
            "ChatGroupFragment",
            "start_one_random_message:" + mViewModel.isRandomMessageLoading() + " " + (loadedPage != null) + "   isVisible=${isVisible}  isResumed=" + isResumed + " isHidden=$isHidden" + ActivityUtil.isAlive(
                mActivity
            ) + "  " + needRandomMessage
        )
        if (isDetachedState() || mViewModel.isRandomMessageLoading()) return
        if (mViewModel.pageData.value?.data != null && isVisible && ActivityUtil.isAlive(
                mActivity
            ) && needRandomMessage
        ) {
            randomMessageJob?.let {
                // Cancels unless the job already ended by cancellation; cancel on a job that
                // finished normally has no effect.
                if (!(it.isCancelled && it.isCompleted && !it.isActive)) {
                    it.cancel()
                }
            }
            randomMessageJob = lifecycleScope.launch {
                //延迟 ad_msg_rate 秒后请求随机消息
                delay((1000L * (pageBean?.ad_msg_rate ?: 5)))
                if (isVisible && !isDetachedState())
                    mViewModel.requestRandomMessage(
                        groupType.toString(), if (isTakingRed) {
                            "2"
                        } else if (groupType == 3) {
                            "2"
                        } else {
                            "0"
                        }
                    )
            }
        }
    }
    /** 随机消息返回，插入列表  */
    private fun onRandomMessage(data: ChatGroupRandomMessageBean?) {
        if (isDetachedState()) return
        val listSize = data?.list?.size ?: 0
        if (data != null && listSize > 0) {

            // A red among the random messages marks the previous unclaimed red in groups 1 and 2
            // as finished before the new one is added with status 1.
            val index = data.list?.indexOfFirst {
                it.type == 1
            }
            if (index != -1) {
                finishTookLastRed()
            }

            messageList = appendMessage(
                data.list?.get(0), messageList!!
            )
            mAdapter.items = messageList!!
            val size: Int = messageList?.size ?: 0
            if (size > 1) {
                mAdapter.notifyItemInserted(size - 1)
                mAdapter.notifyItemRangeChanged(size - 2, size - 1)
                //自动下滑至最后一条消息
                if (autoScrollEnabled) {
                    mDatabind.rvMessage.smoothScrollToPosition(size - 1)
                }
            }
            if (groupType == 3 && index != -1) {
                //拼手速群收到红包消息时开始倒计时
                startSpellSpeedCountDown()
            }
            startRandomMessage(4)
        } else {
            startRandomMessage(3)
        }
    }

    /** 消息回传接口返回  */
    private fun onMessageBack(data: ChatGroupMessageBackBean?) {
        if (isDetachedState() || data == null) return
        val redIndex: Int? = data.list?.indexOfFirst {
            it.type == 1
        }
        if (redIndex != -1) {
            finishTookLastRed()
        }

        if (data.list != null && data.list?.isNotEmpty() == true) {
            for (msg in data.list!!) {
                messageList = appendMessage(msg, messageList!!)
            }
        }
        mAdapter.items = messageList!!
        mAdapter.notifyDataSetChanged()
        mDatabind.rvMessage.scrollToPosition((messageList?.size ?: 0) - 1)
        if (groupType == 3 && redIndex != -1) {
            //拼手速群收到红包消息时开始倒计时
            startSpellSpeedCountDown()
        }
    }

    /**  拆红包前检测红包是否已失效   */
    private fun checkNewerRedExpire(position: Int) {
        LogUtil.d("ChatGroupFragment", "check_newer_red_expire:call_position=$position")
        LoadingDialogHelper.show(mActivity, "检测中")
        mViewModel.checkNewerRedExpire()
    }

    /**
     * Callers pass 1 on the first resume and on reload, and 2 for pull-down; both numbers are sent
     * as strings with groupType.
     */
    private fun requestPageData(position: Int, type: Int? = 1) {
        mViewModel.requestPageData(
            position.toString(), groupType.toString(), type
        )
    }

    /**
     * requestFocus is called on any existing dialog before the branch below decides to rebuild,
     * hide or show it.
     */
    private fun showInputDialog() {
        inputDialog?.requestFocus()
        // A new dialog is built on first use or after onSendClick(1). Otherwise a tap on the bar
        // dismisses a shown dialog and shows a closed one again.
        if (inputDialog == null || inputResetPending) {
            inputResetPending = false
            inputDialog = ChatGroupInputDialog.show(
                activity,
                { inputContent: String -> //输入内容变化时更新发送按钮状态
                    mDatabind.includeInput.btnSend.isActivated =
                        !TextUtils.isEmpty(inputContent)
                    mViewModel.inputContent.value = inputContent.trim()
                }
            ) { contentWithResult: String ->
                mDatabind.controller?.onSendClick(2)
                LogUtil.d("ChatGroupFragment", "send_content:$contentWithResult")
            }
        } else if (inputDialog!!.isShow()) {
            inputDialog?.dismiss()
        } else {
            inputDialog?.show()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun appendMessage(data: ChatGroupMessageBean?, dataList: MutableList<Any>): MutableList<Any>? {
        if (data == null) return null
        if (data.type == 1) {
            data.hb_status = 1 //红包消息默认设为未领取
        }
        data.group_type = groupType
        val json = gson.toJson(data)
        val clazz: Class<*> = when (data.type) {
            1 -> MessageLeftRedEnvelopeBean::class.java
            2 -> MessageLeftTextBean::class.java
            3 -> MessageRightTextBean::class.java
            4 -> MessageLeftADBean::class.java
            // A type with no item view is skipped.
            else -> return dataList
        }
        runCatching {
            val itemBean = gson.fromJson(json, clazz)
            dataList.add(itemBean)
        }
        return dataList
    }

    /**  下拉历史数据   */
    private fun onPullRefresh() {
        if (isDetachedState()) return
        requestPageData(2)
    }

    /**
     * The status toast applies only when the tapped red has the same hongbao_id as the last opened
     * one. The checking and taking guards look at the view model and the previous
     * currentRedEnvelope, so a tap on a different red is still refused while any take is running.
     */
    private fun canOpenRed(redEnvelopeBean: MessageLeftRedEnvelopeBean?): Boolean {
        //有状态提示直接return
        if (redEnvelopeBean?.hongbao_id == currentRedEnvelope?.hongbao_id) {
            var tipStr = ""
            // let also runs for a null status, which maps to an empty tip and lets the tap
            // through.
            currentRedEnvelope?.hb_status.let {
                tipStr = when (it) {
                    2 -> "该红包已领取！"
                    3 -> "该红包已过期！"
                    4 -> "该红包已失效！"
                    5 -> "该红包已领完！"
                    else -> ""
                }
            }
            if (!TextUtils.isEmpty(tipStr)) {
                ToastHelper.show(tipStr)
                return false
            }
        }

        //正在检测
        val isNewerRed =
            currentRedEnvelope != null && currentRedEnvelope?.hb_type == 3
        val isNewerRedSure =
            currentRedEnvelope != null && currentRedEnvelope?.hb_type == 4
        if ((isNewerRed || isNewerRedSure)) {
            if (mViewModel.isCheckingNewerRed()) {
                ToastHelper.show("该红包检测中，请勿重复操作！")
                return false
            }
        }


        //正在领取
        if (mViewModel.isTakingRed() || mViewModel.isTakingNewerRed()) {
            ToastHelper.show("该红包领取中，请勿重复领取！")
            return false
        }
        return true
    }

    /**
     * Only a true value acts. For groups 1 and 2 it finishes the oldest unclaimed red and ends the
     * take, so a later tap can start a new one.
     */
    private fun onRedExpire(expire: Boolean) {
        if (isDetachedState() || !expire) return
        LogUtil.d("ChatGroupFragment", "get_one_random_msg333:expire")
        if (groupType == 1 || groupType == 2) {
            finishTookLastRed()
            isTakingRed = false
        }
    }

    /**
     * A network change retries the random chain and, for group 3, any stored next-red grant; both
     * calls keep their own guards.
     */
    private fun onNetworkChange() {
        //多次回调 800ms内只执行1次
        if (!ClickUtil.canClick(
                "networkChange", 800
            )
        ) {
            return
        }
        startRandomMessage(8)
        if (groupType == 3) {
            requestNextRedIfVisible()
        }
    }

    /**
     * Reads the view model's data, not the pageBean field, so the dialog opens only after a
     * successful load has reached the view model.
     */
    private fun onInputBarClick() {
        //页面数据是否加载完毕
        val pageBean = mViewModel.pageData.value?.data
        if (pageBean == null) {
            ToastHelper.show("请耐心等待页面数据加载完成！")
            return
        }
        showInputDialog()
    }

    /**
     * Hides the progress block once has_de_tx is 1 or video_num is not positive. Otherwise it
     * shows progress over max and writes the text from the ProgressBar's own values. Since
     * ProgressBar clamps progress to max, user_video_num 12 with video_num 10 shows "10/10".
     */
    private fun refreshMoneyProgress() {
        //用户金钱(显示)
        mViewModel.userMoney.value = pageRefresh?.user_money.toString()

        //已领取 不再显示
        if (pageRefresh?.ew_tx_task?.has_de_tx == 1) {
            mDatabind.includeMoneyWithdrawProgress.root.gone()
            return
        }
        val totalWithdraw = pageRefresh?.ew_tx_task?.video_num ?: 0
        val curWithdraw = pageRefresh?.ew_tx_task?.user_video_num ?: 0
        //任务目标次数大于0时显示进度
        if (totalWithdraw > 0) {
            if (mDatabind.includeMoneyWithdrawProgress.root.visibility != View.VISIBLE) {
                mDatabind.includeMoneyWithdrawProgress.root.visible()
            }
            mDatabind.includeMoneyWithdrawProgress.progressBar.max =
                totalWithdraw
            mDatabind.includeMoneyWithdrawProgress.progressBar.progress =
                curWithdraw
            mDatabind.includeMoneyWithdrawProgress.tvProgress.text =
                "${mDatabind.includeMoneyWithdrawProgress.progressBar.progress}/${mDatabind.includeMoneyWithdrawProgress.progressBar.max}"
        } else {
            mDatabind.includeMoneyWithdrawProgress.root.gone()
        }
    }


    /**
     * The binding gets every resource, including loading and error states. pageBean takes the data
     * of any status, but only SUCCESS renders.
     */
    private fun onPageLoaded(data: Resource<ChatGroupPageBean>?) {
        //绑定页面加载状态
        mDatabind.setResource(data)
        if (isDetachedState() || data == null) return
        pageBean = data.data
        when (data.status) {
            Status.SUCCESS -> renderPage()
            else -> {}
        }
    }

    /**
     * Marks the tapped red as claimed, flags the bean as a newer red and always opens the result
     * page; the later return passes toNext true.
     */
    private fun onNewerRedResult(bean: ChatGroupResultBean?) {
        if (isDetachedState()) return
        if (bean == null) return
        isTakingRed = false
        currentRedEnvelope?.hb_status = 2
        updateRedStatus(currentRedEnvelope, 2)
        showRedArrivedOnResult = true
        bean.set_newer_red(true)
        openResultPage(bean)
    }
    /**
     * When the fragment is not resumed, the result waits for onResume, which reads
     * redResultData.value at that time.
     */
    private fun onRedResult(bean: ChatGroupResultBean?) {
        if (isDetachedState()) return
        if (bean == null) return
        currentRedEnvelope?.hb_status = 2
        updateRedStatus(currentRedEnvelope, 2)
        if (isResumed) {
            showRedResult(bean)
        } else {
            pendingResultOnResume = true
        }

        // Only groups 1 and 2 end the take here; the return has no effect, as it is the last
        // statement.
        if (groupType == 1 || groupType == 2) {
            isTakingRed = false
        } else return
    }
    /** 将列表中第一个未领取的红包置为已领完 */
    private fun finishTookLastRed() {
        if (groupType != 1 && groupType != 2) return
        LogUtil.d("ChatGroupFragment", "finish_took_last_red start")
        for (i in 0 until mAdapter.items.size) {
            if (mAdapter.items[i] is MessageLeftRedEnvelopeBean) {
                if ((mAdapter.items[i] as MessageLeftRedEnvelopeBean).hb_status == 1) {
                    LogUtil.d(
                        "ChatGroupFragment", "finish_took_last_red position=$i"
                    )
                    updateRedStatus(
                        mAdapter.items[i] as MessageLeftRedEnvelopeBean, 5
                    )
                    break
                }
            }
        }
    }

    /** 从领取结果页返回，展示红包到账弹窗 */
    private fun onTakeRedResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val money =
                result.data?.getStringExtra("chat_group_get_money") ?: "0.00"
            val moneyStr: String = BigDecimal(money).toPlainString()
            if (showRedArrivedOnResult) {
                showRedArrivedOnResult = false
                showRedArrivedDialog(moneyStr, true, true)
            } else {
                showRedArrivedDialog(moneyStr, false, true)
            }
        }
    }
    /**
     * curBackFromResultNum starts at 0 in each fragment instance, so the first return after a new
     * switch value resets the stored count. Example with switch 3 and stored count 2 in a new
     * instance: the count resets to 0, becomes 1 and is stored, so the ad shows on the third
     * return.
     */
    private fun checkBackFromResult() {
        val cpad_switch_reward_run_view = pageBean?.cpad_switch_reward_run_view ?: 0

        //从领取结果页返回&&页面开关大于0
        if (cpad_switch_reward_run_view > 0) {
            var returnBackCount = SpUtil.getInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", 0)
            if (curBackFromResultNum != cpad_switch_reward_run_view) {
                curBackFromResultNum = cpad_switch_reward_run_view
                returnBackCount = 0
            }
            returnBackCount++
            LogUtil.d(
                "ChatGroupFragment",
                "back_from_count=$returnBackCount  curBackFromResultNum=$curBackFromResultNum"
            )
            //返回次数达到开关值时展示广告并重新计数
            if (returnBackCount >= cpad_switch_reward_run_view) {
                returnBackCount = 0
                AdHelper.showAd(
                    mActivity,
                    10015
                )
            }
            SpUtil.putInt(
                "KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", returnBackCount
            )
        }
    }
    /**
     * Saves the values readArguments prefers on re-creation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("chat_group_type", groupType ?: -1)
        outState.putString("chat_group_name", groupName)
    }

    /** 页面参数获取 */
    private fun readArguments(savedInstanceState: Bundle?) {
        //获取组件跳转传递过来的参数
        groupType =
            savedInstanceState?.getInt("chat_group_type", -1) ?: arguments?.getInt(
                "chat_group_type", -1
            )
        groupName =
            savedInstanceState?.getString("chat_group_name", "")
                ?: arguments?.getString("chat_group_name", "")
        val isLegalJump: Any? = savedInstanceState?.getString(
            "chat_group_is_legal_jump", ""
        ) ?: arguments?.getBoolean(
            "chat_group_is_legal_jump", false
        )
        if (isLegalJump == false) {
            throw IllegalAccessError("Please use 'ChatGroupJumpHelper' to jump!")
        }
    }
    /**
     * Finds the bean by list equality and notifies only that row; a bean that is not in the list
     * changes nothing.
     */
    private fun updateRedStatus(redEnvelopeBean: MessageLeftRedEnvelopeBean?, status: Int) {
        val index = mAdapter.items.indexOf(redEnvelopeBean)
        if (index != -1) {
            if (mAdapter.items[index] is MessageLeftRedEnvelopeBean) {
                (mAdapter.items[index] as MessageLeftRedEnvelopeBean).hb_status = status
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * A red with hb_type 2 shows the arrived dialog straight away with hongbao_money, moving on
     * only for group 3. Any other red opens the result page, and group 3 flags that page's return
     * to move on.
     */
    private fun showRedResult(data: ChatGroupResultBean?) {
        if (data == null) return
        if (currentRedEnvelope?.hb_type == 2) {
            val money = data.hongbao_money ?: "0.00"
            val moneyStr: String = BigDecimal(money).toPlainString()
            showRedArrivedDialog(moneyStr, groupType == 3, false)
        } else {
            if (groupType == 3) {
                showRedArrivedOnResult = true
            }
            openResultPage(data)
        }
    }
    /**
     * The result bean is passed to ChatGroupResultFragment as JSON in its arguments, and the
     * launcher returns the outcome to onTakeRedResult.
     */
    private fun openResultPage(data: ChatGroupResultBean) {
        data.setGroup_type(groupType)
        val toFragment: Fragment = ChatGroupResultFragment()
        toFragment.arguments = bundleOf("chat_group_take_red_result" to gson.toJson(data))
        BaseReplaceFragmentActivity.startForResult(
            toFragment, mActivity, takeRedResultLauncher
        )
    }

    /**
     * Makes the status bar immersive and sizes the spacer view to the status-bar height so content
     * starts below it.
     */
    private fun setupStatusBar() {
        //设置状态栏
        StatusBarUtil.setImmersive(activity)
        ViewUtil.setHeight(mDatabind.flStatusBar, StatusBarUtil.getStatusBarHeight(activity))
    }

    /** 获取到下一条红包消息  */
    private fun onNextRed(data: ChatGroupGetNextRedBean?) {
        if (isDetachedState()) return
        if (data?.finish == true) {
            ToastHelper.show(getString(R.string.chat_group_tip_red_run_out))
            return
        }
        val listSize = data?.list?.size ?: 0
        if (data != null && listSize > 0) {
            messageList = appendMessage(
                data.list?.get(0), messageList!!
            )
            mAdapter.items = messageList!!
            val size: Int = messageList?.size ?: 0
            if (size > 1) {
                mAdapter.notifyItemInserted(size - 1)
                mAdapter.notifyItemRangeChanged(size - 2, size - 1)
                //自动滑到底
                if (autoScrollEnabled) {
                    mDatabind.rvMessage.smoothScrollToPosition(size - 1)
                }
            }
            val redIndex: Int? = data.list?.indexOfFirst {
                it.type == 1
            }
            if (groupType == 3 && redIndex != -1) {
                //拼手速群收到红包消息时开始倒计时
                startSpellSpeedCountDown()
            }
        } else {
            canLoadNextRed = true
        }
    }

    /** 请求一条信息流消息  */
    private fun requestOneFeedMessage() {
        LogUtil.d(
            "ChatGroupFragment",
            "request_one_feed_message:" + mViewModel.isFeedMessageLoading() + " " + (mViewModel.pageData
                    .value?.data != null) + "   " + isVisible + "  " + ActivityUtil.isAlive(
                mActivity
            )
        )
        if (isDetachedState() || mViewModel.isFeedMessageLoading()) return
        if (mViewModel.pageData.value?.data != null && isVisible && ActivityUtil.isAlive(
                mActivity
            )
        ) {
            mViewModel.requestFeedMessage()
        }
    }

    /**
     * The type is only logged; with no current red the id sent is an empty string.
     */
    private fun takeRed(type: Int) {
        LogUtil.d(
            "ChatGroupFragment",
            "get_one_random_msg222:$type  ${currentRedEnvelope?.hongbao_id}"
        )
        LoadingDialogHelper.show(mActivity, "正在领取中")
        mViewModel.takeRed(
            currentRedEnvelope?.hongbao_id ?: "",
            groupType.toString(),
        )
    }
    /** 红包失效检测结果返回  */
    private fun onNewerRedExpire(data: ChatGroupNewerRedExpireBean?) {
        if (isDetachedState() || data == null) return
        if (data.is_expire() == false) {
            activity?.let {
                LoadingDialogHelper.show(
                    it,
                    "正在领取中"
                )
            }
            mViewModel.takeNewerRed()
        } else {
            //红包已失效：更新状态并继续请求随机消息
            isTakingRed = false
            updateRedStatus(
                currentRedEnvelope, 3
            )

            needRandomMessage = true
            startRandomMessage(9)
        }
    }
    /**
     * Returns true if any adapter red has one of the given hb_type values; the scan does not stop
     * early.
     */
    @Synchronized
    private fun hasRedWithType(vararg types: Int): Boolean {
        var hasRed = false
        for (i in 0 until mAdapter.items.size) {
            val newerRed = mAdapter.items[i] as? MessageLeftRedEnvelopeBean
            if (newerRed != null) {
                for (type in types) {
                    if (newerRed.hb_type == type) {
                        hasRed = true
                    }
                }
            }
        }
        return hasRed
    }

    /**
     * Appends the feed message at the end of messageList, then notifies an insert at
     * lastInsertPosition if set, or at the last index otherwise. Auto-scroll still targets the
     * true last item.
     */
    private fun onFeedMessage(data: ChatGroupFeedMessageBean?) {
        if (isDetachedState() || data == null) return
        if ((data.list?.size ?: 0) <= 0) return
        messageList = appendMessage(
            data.list?.get(0), messageList!!
        )
        mAdapter.items = messageList!!
        val size: Int = messageList?.size ?: 0
        if (size > 1) {
            val lastIndex = if (lastInsertPosition != -1) lastInsertPosition else size - 1
            if (lastIndex < mAdapter.items.size) {
                mAdapter.notifyItemInserted(lastIndex)
                mAdapter.notifyItemRangeChanged(lastIndex - 1, size - 1)
            }
            if (autoScrollEnabled) {
                //滚动到最后一条消息
                mDatabind.rvMessage.smoothScrollToPosition(size - 1)
            }
        }
    }

    /**
     * The money area's window position is measured once, when the cached value is not positive,
     * and stored in SpUtil. The first callback reloads page data, counts result-page returns when
     * refreshMsg is set and, with toNext, restarts the random chain for group 1 or the next-red
     * chain for group 3; group 2 does neither.
     */
    private fun showRedArrivedDialog(moneyStr: String, toNext: Boolean, refreshMsg: Boolean) {
        if (moneyRegionTop <= 0) {  // 首次记录金额区域在窗口中的位置
            val location = IntArray(2).apply {
                //获取在窗口内的坐标
                mDatabind.includeMoneyRegion.root.getLocationInWindow(this)
            }
            moneyRegionTop = location[1]
            SpUtil.putInt("KEY_CHAT_GROUP_MONEY_REGION_TOP", moneyRegionTop)
            LogUtil.d(
                "ChatGroupFragment",
                "money_region_x:" + DensityUtil.px2dp(location[0]) + ",y:" + DensityUtil.px2dp(location[1])
            )
        }
        ChatGroupRedArrivedDialog.show(
            mActivity,
            pageRefresh?.user_money ?: "0.00", moneyStr, moneyRegionTop, {
                reloadMessages()
                //从结果页返回时统计返回次数
                if (refreshMsg) {
                    checkBackFromResult()
                }
                if (toNext) {
                    if (groupType != 1) {
                        if (groupType == 3) {
                            canLoadNextRed = true
                            requestNextRedIfVisible()
                        }
                    } else {
                        needRandomMessage = true
                        startRandomMessage(7)
                    }
                }
            },{
                //进入提现
                mDatabind.controller?.onWithdrawClick()
            }
        )
    }
    /**
     * Cancels both coroutines and drops the event subscription and network receiver before the
     * view is torn down, so no later callback reaches the destroyed binding through them.
     */
    override fun onDestroyView() {
        LoadingDialogHelper.dismiss()
        if (spellSpeedJob != null && !spellSpeedJob!!.isCancelled) {
            spellSpeedJob!!.cancel()
        }
        if (randomMessageJob != null && !randomMessageJob!!.isCancelled) {
            randomMessageJob!!.cancel()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mActivity.unregisterReceiver(networkReceiver)
        super.onDestroyView()
    }

    /**
     * startRandomMessage runs before the first page request, so on the first resume it returns
     * early until page data exists. A result deferred by onRedResult is shown here, once.
     */
    override fun onResume() {
        super.onResume()
        startRandomMessage(2)
        if (isFirstResume) {
            isFirstResume = false
            requestPageData(1)
        }
        if (pendingResultOnResume) {
            pendingResultOnResume = false
            showRedResult(mViewModel.redResultData.value)
        }
        StatusBarUtil.refresh(activity)
    }

    override fun onReload() {
        requestPageData(1)
    }

    /**
     * Observers use the fragment itself as lifecycle owner; each LiveData feeds one handler, and
     * every handler checks isDetachedState before touching views.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        mViewModel.pageData.observe(this) { data -> onPageLoaded(data) }
        mViewModel.messageBackData.observe(this) { data -> onMessageBack(data) }
        mViewModel.redResultData.observe(this) { data -> onRedResult(data) }
        mViewModel.redExpireData.observe(this) { expire -> onRedExpire(expire) }
        mViewModel.pageRefreshData.observe(this) { data -> onPageRefreshChanged(data) }
        mViewModel.newerRedExpireData.observe(this) { data -> onNewerRedExpire(data) }
        mViewModel.newerRedResultData.observe(this) { data -> onNewerRedResult(data) }
        mViewModel.feedMessageData.observe(this) { data -> onFeedMessage(data) }
        mViewModel.randomMessageData.observe(this) { data -> onRandomMessage(data) }
        mViewModel.nextRedData.observe(this) { data -> onNextRed(data) }
    }

    /**
     * Binds the Controller for layout click handlers and the view model for bound fields; the name
     * set here stays until renderPage adds the member count.
     */
    override fun initData() {
        mDatabind.lifecycleOwner = this
        mDatabind.setController(Controller())
        mDatabind.setViewModel(mViewModel)

        // 设置群名称
        mDatabind.tvGroupName.text = groupName
    }

    /**
     * readArguments runs first because each later step depends on groupType. Registration of the
     * event subscription, launcher and network receiver happens here once per view.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //读取

        readArguments(savedInstanceState)

        //日志
        LogUtil.d("ChatGroupFragment", "groupType:$groupType  groupName:$groupName")
        // Group 1 starts the random chain only after its page render, timer or dialog; other
        // groups may start it as soon as page data exists.
        if (groupType != 1) needRandomMessage = true

        // 禁用第一次进入刷新
        mDatabind.refreshLayout.setEnabledRefresh(false)

        // 监听设置
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 主界面
        setupStatusBar()
        registerResultLauncher()
        registerNetworkReceiver()
        setupListeners()
        setupRecyclerView()
        setupTouchListener()
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        mDatabind.rvMessage.setOnTouchListener { _, event -> handleListTouch(event) }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_chat_group
    }

    /**
     * Handles only events whose pageHashCode matches this fragment, once per 800 ms, and only for
     * type 24002 with a current red that passes canOpenRed. resultCode 10001 runs the newer-red
     * check when tagged "take_newer_red", else a plain take; 10002 to 10004 take directly; other
     * codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatGroupFinishEvent(event: ChatGroupFinishEvent?) {
        if (isDetachedState() || event == null) return

        if (event.pageHashCode != hashCode()) return
        //多次回调 800ms内只执行1次
        if (!ClickUtil.canClick("ChatGroupFinishEvent", 800)) return
        LogUtil.d(
            "ChatGroupFragment",
            "finish_video_event:" + gson.toJson(event)
        )
        if (!canOpenRed(currentRedEnvelope)) return
        if (event.type == 24002) {
            if (currentRedEnvelope == null) return
            when (event.resultCode) {
                10001 -> {
                    if (TextUtils.equals(event.tag, "take_newer_red")) {
                        checkNewerRedExpire(2)
                    } else takeRed(3)
                }

                10002, 10003, 10004 -> takeRed(
                    4
                )
            }
        }
    }

    /** 页面点击事件  */
    inner class Controller {

        /** 点击返回 */
        fun onBackClick() {
            LogUtil.d(
                "ChatGroupFragment",
                "click_back"
            )
            activity?.finish()
        }

        /** 提现进度区点击事件 */
        fun onMoneyProgressClick() {
            if (!ClickUtil.canClick("send_msg", 800)) {
                return
            }
            val totalWithdraw = pageRefresh?.ew_tx_task?.video_num ?: 0
            val curWithdraw = pageRefresh?.ew_tx_task?.user_video_num ?: 0
            val remainTimes = pageRefresh?.ew_tx_task?.sy_dk_num ?: 0

            //剩余次数为0
            if (remainTimes <= 0) {
                ToastHelper.show("今日打款机会已用完，请明日再来！")
                return
            }

            //总共目标提现次数 未设置
            if (totalWithdraw <= 0) {
                mDatabind.includeMoneyWithdrawProgress.root.gone()
                ToastHelper.show("暂无现金打款任务！")
                return
            }

            if (curWithdraw >= totalWithdraw) {
                val fragment: NineLotteryFragment = NineLotteryFragment.newInstance()
                fragment.setCallback { reloadMessages() }
                fragment.showDialog(parentFragmentManager)
            } else {
                val needWithdrawTimes = totalWithdraw - curWithdraw
                ChatGroupMoneyWithdrawTipDialog.show(
                    mActivity,
                    needWithdrawTimes,
                    remainTimes
                )
            }
        }

        /** 领现金 按钮点击事件 */
        fun onWithdrawClick() {
            LogUtil.d(
                "ChatGroupFragment",
                "click_withdraw"
            )
            if (pageRefresh?.hb_tx_task == null) return
            LogUtil.d(
                "ChatGroupFragment",
                "withdraw_info_json:" + gson.toJson(pageRefresh?.hb_tx_task)
            )

            WithdrawEntryHelper.getInstance().showWithdraw(
                mActivity,
                this@ChatGroupFragment,
                pageRefresh?.user_money?.toDouble() ?: 0.0,
                pageRefresh?.hb_tx_task?.total_num ?: 0,
                pageRefresh?.hb_tx_task?.lq_num ?: 0
            ) { reloadMessages() }
        }

        /** 点击发送按钮  */
        fun onSendClick(type: Int) {
            if (!ClickUtil.canClick("send_msg", 800)) return
            LogUtil.d(
                "ChatGroupFragment",
                "click_send"
            )
            val sendStr = mViewModel.inputContent
                .value?.trim()
            if (TextUtils.isEmpty(sendStr)) {
                ToastHelper.show(getString(R.string.chat_group_what_you_say))
                return
            }
            if (messageList == null || isDetachedState()) return
            val rightMsg = MessageRightTextBean()
            rightMsg.msg = sendStr
            val userName = UserManager.getInstance().getNickname()
            rightMsg.name = if (TextUtils.isEmpty(userName)) "我" else userName
            rightMsg.touxiang = UserManager.getInstance().getAvatar()
            rightMsg.type = 3

            if (type == 1) {
                inputResetPending = true
            }
            mViewModel.inputContent.value = ""
            mDatabind.includeInput.btnSend.isActivated = false
            messageList?.add(rightMsg)
            val size: Int = messageList?.size ?: 0
            if (size > 1) {
                mAdapter.notifyItemInserted(size - 1)
                mAdapter.notifyItemRangeChanged(size - 2, size - 1)
                mDatabind.rvMessage.scrollToPosition(size - 1)

                mViewModel.sendMessage(groupType.toString())
            }
        }
    }
}
