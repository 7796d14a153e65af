/*
 * Shows a withdrawal dialog that lists withdraw amounts in a two-column grid, lets the user pick
 * one amount and a coin or cash tab, and decides from the balance whether the withdraw button
 * submits, asks for more watched videos, or leads to an ad. Page data arrives through the view
 * model's pageData, whose observer re-marks the item at selectedPosition and refreshes the button.
 * selectedPosition and withdrawType are the shared state read by the click handlers, the task
 * dialog and submitWithdraw. Results come back through view model LiveData: withdrawInfo opens a
 * success popup, and hongbao opens a red-packet popup whose accept path plays an overlay animation
 * that reloads the page when it ends.
 */
package com.garrilix.feed.ui.fragment

import android.animation.Animator
import android.content.Intent
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.common.withdraw.tixian.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.AdScene
import com.garrilix.common.event.RefreshEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.feed.R
import com.garrilix.feed.databinding.FragmentWithdrawFeedBinding
import com.garrilix.feed.ui.adapter.FeedWithdrawItemAdapter
import com.garrilix.feed.ui.dialog.WithdrawRedResultDialog
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import com.garrilix.feed.viewmodel.FeedWithdrawViewModel
import com.garrilix.mvvm.ext.initRecyclerView
import com.lxj.xpopup.XPopup

import org.greenrobot.eventbus.EventBus

import unnamed.AppConfigHelper
import unnamed.DimenUtils
import unnamed.GroupHelper
import unnamed.GsonUtils
import unnamed.LoginHelper
import unnamed.ProgressHelper
import unnamed.SpHelper

/**
 * Bound to FragmentWithdrawFeedBinding and FeedWithdrawViewModel; the layout calls back into
 * ClickProxy for every button.
 */
class FeedWithdrawFragment : BaseWithdrawDialogFragment<FeedWithdrawViewModel, FragmentWithdrawFeedBinding>() {

    /**
     * Index into withdrawAdapter.data of the chosen amount. It starts at 0, so the first item is
     * selected on load, and it is reset to 0 after a successful withdrawal.
     */
    private var selectedPosition = 0
    private val withdrawAdapter by lazy { FeedWithdrawItemAdapter() }
    /**
     * 1 means the coin tab and 2 the cash tab. It is copied into WithdrawInfoBean.txType and
     * mapped to 1 or 0 for the success and task dialogs.
     */
    private var withdrawType = 1

    companion object {
        private var instance: FeedWithdrawFragment? = null

        /**
         * Creates the fragment on first call and keeps it in the companion, so later calls and
         * showDialog reuse the same object.
         */
        fun getInstance(): FeedWithdrawFragment {
            if (instance == null) {
                instance = FeedWithdrawFragment()
            }
            return instance!!
        }

        private const val TAG = "WithdrawFragment"
    }

    override fun initData() {
        super.initData()
        // The response is not returned here; it is delivered to the pageData observer registered
        // in createObserver.
        viewModel.loadPage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mDatabind.click = ClickProxy()

        // Assigning flags replaces every other paint flag, so anti-aliasing has to be switched
        // back on right after it.
        mDatabind.ruleText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mDatabind.ruleText.paint.isAntiAlias = true
        mDatabind.detailText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mDatabind.detailText.paint.isAntiAlias = true
        // Marks the default coin tab before any data has loaded.
        updateTabSelection()

        setupRecyclerView()

        // Only the end event acts: it hides the overlay, reloads the page so the new balance
        // shows, and posts RefreshEvent so other listeners refresh too.
        mDatabind.redResult.anim.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                mDatabind.redResult.root.visibility = View.GONE
                viewModel.loadPage()
                EventBus.getDefault().post(RefreshEvent())
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    override fun createObserver() {
        super.createObserver()
        // On every load the item at selectedPosition is flagged and reported to the view model
        // before the list goes to the adapter. For example, with selectedPosition 1 and four
        // items, item 1 is selected. If the list is shorter than that, nothing is flagged and
        // updateWithdrawButton returns early.
        viewModel.pageData.observe(this) { bean ->
            mDatabind.moneyText.text = bean.money.toString()
            if (bean.withdrawList != null) {
                bean.withdrawList!!.forEachIndexed { index, _ ->
                    if (index == selectedPosition) {
                        bean.withdrawList!![index].isSelect = true
                        viewModel.selectItem(bean.withdrawList!![index])
                    }
                }
                withdrawAdapter.setList(bean.withdrawList)
                updateWithdrawButton()
            }
        }

        viewModel.withdrawInfo.observe(this) { bean ->
            showWithdrawSuccessDialog(bean?.money)
        }

        viewModel.videoTaskReady.observe(this) {
            showTaskVideoDialog()
        }

        // Requires that selectItem ran beforehand, because the selected item is force-unwrapped.
        viewModel.withdrawConfirm.observe(this) {
            val bean = viewModel.getSelectedItem()!!
            submitWithdraw(bean)
        }


        viewModel.hongbao.observe(this) {
            // A missing payload or amount falls back to "0.0".
            val amount = it?.hongbaoMoney ?: "0.0"
            showRedDialog(amount)
        }

        viewModel.hongbaoRefresh.observe(this) {
            viewModel.refreshPage()
        }

    }

    /**
     * The popup gets two callbacks. The first parses the group info saved in preferences, opens
     * that group if parsing succeeds, then closes this fragment. The second fills the result
     * overlay and plays its animation, and the animation's end listener does the reload.
     */
    private fun showRedDialog(amount: String) {
        val ctx = activity ?: return
        ProgressHelper.dismiss(ProgressHelper.createLoading())
        XPopup
            .Builder(ctx)
            .asCustom(
                WithdrawRedResultDialog(
                    ctx,
                    amount,
                    {
                        GsonUtils.toSafeBean(
                            SpHelper.getString("group_info", ""),
                            DDHLMainModel.Result.MyList::class.java
                        )?.let {
                            GroupHelper.open(activity, it.type, it.name)
                        }
                        close()
                    },
                    {
                        ProgressHelper.dismiss(ProgressHelper.createResult())
                        mDatabind.redResult.amountText.text = "+$amount"
                        // Shows the balance already held in pageData, because the reload only
                        // happens after the animation ends.
                        mDatabind.redResult.totalText.text = viewModel.pageData.value?.money.toString()
                        mDatabind.redResult.root.visibility = View.VISIBLE
                        mDatabind.redResult.anim.playAnimation()
                    }
                )
            ).show()
    }

    /**
     * Resets the selection to the first item and reads resultBean as WithdrawResult. isBig
     * switches the dialog to its big mode (-1 instead of 2), and the type argument is 0 for cash
     * and 1 for coin.
     */
    private fun showWithdrawSuccessDialog(money: Float?) {
        selectedPosition = 0
        var withdrawResultBean: WithdrawResult? = null
        if (viewModel.resultBean.value != null) {
            withdrawResultBean = viewModel.resultBean.value as WithdrawResult
        }
        val isBig = withdrawResultBean?.isIs_big() ?: false
        activity?.let {
            XPopup
                .Builder(it)
                .shadowBgColor(Color.parseColor("#cc000000"))
                .asCustom(
                    MakePaymentDialog(
                        it,
                        money.toString(),
                        if (withdrawType == 2) 0 else 1,
                        withdrawResultBean?.withdraw_tips2 ?: "",
                        "提现成功弹窗底部",
                        true,
                        if (isBig) -1 else 2,
                        withdrawResultBean?.detx_btn_text ?: "",
                        isBig
                    ) { clickType ->
                        Log.e("zhangsan", "type:" + clickType)
                        // Click type 1 on a big result cancels the big check and opens the
                        // customer-service web page at waiter_url. Any other click, and type 1
                        // when the result is not big, requests gbdz with 1011 only when
                        // cpad_switch_gbdz is 1.
                        when (clickType) {
                            1 -> {
                                if (isBig) {
                                    viewModel.cancelBigCheck()
                                    activity?.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                                        putExtras(Bundle().apply {
                                            putString("Url", withdrawResultBean?.waiter_url ?: "")
                                            putString("Task", "Login")
                                            putString("Title", "客服反馈")
                                        })
                                    })
                                } else if(AppConfigHelper.config.cpad_switch_gbdz==1){
                                    viewModel.requestGbdz(requireActivity(), 1011)
                                }
                            }
                            else->{
                                if(AppConfigHelper.config.cpad_switch_gbdz==1){
                                    viewModel.requestGbdz(requireActivity(), 1011)
                                }
                            }

                        }
                        // Runs after every click. Because selectedPosition was reset to 0, the
                        // observer reselects the first item.
                        viewModel.loadPage()
                    }
                )
                .show()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_withdraw_feed
    }

    private fun setupRecyclerView() {
        // The two columns match the span count passed to the spacing decoration, which gets 14dp
        // for both spacing arguments.
        mDatabind.recycler.initRecyclerView(GridLayoutManager(context, 2), withdrawAdapter, false)
        mDatabind.recycler.addItemDecoration(
            GridSpacingItemDecoration(
                2, DimenUtils.dpToPx(activity, 14f), DimenUtils.dpToPx(activity, 14f), false
            )
        )
        // Clears every flag, marks the tapped row and reports it to the view model. The whole list
        // is redrawn because two rows change.
        withdrawAdapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            withdrawAdapter.data.forEach { it.isSelect = false }
            withdrawAdapter.data[position].let {
                it.isSelect = true
                viewModel.selectItem(it)
            }
            withdrawAdapter.notifyDataSetChanged()
            updateWithdrawButton()
        }
    }

    /**
     * Compares the balance with the selected item's amount; a null on either side counts as 0. For
     * example, a balance of 0.5 against an item of 1.0 shows the earn-money label with the ad
     * icon, while 1.0 against 1.0 shows the withdraw label with no icon.
     */
    private fun updateWithdrawButton() {
        val pageBean = viewModel.pageData.value
        // Guards against a position past the end of the list, for example before the first list
        // has arrived.
        if (selectedPosition >= withdrawAdapter.data.size) return
        val selectItemBean = withdrawAdapter.data[selectedPosition]
        Log.e("zhangsan", "pageData-money:" + pageBean?.money)
        Log.e("zhangsan", "selectItemBean-money:" + selectItemBean.money)
        val balance = pageBean?.money?.toFloat() ?: 0f
        val needMoney = selectItemBean.money?.toFloat() ?: 0f
        if (balance < needMoney) {
            mDatabind.withdrawButton.text = "快速赚钱"
            mDatabind.withdrawButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_withdraw_ad, 0, 0, 0)
        } else {
            mDatabind.withdrawButton.text = "立即提现"
            mDatabind.withdrawButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Converts tixian to JSON and back into a WithdrawInfoBean, and returns without doing anything
     * if that conversion yields null. It then adds the tab type, the big flag (null becomes false)
     * and yzsm (null becomes an empty string) before calling withdraw.
     */
    private fun submitWithdraw(withdrawItemBean: WithdrawItemBean) {
        val bean = GsonUtils.toSafeBean(
            GsonUtils.toJson(withdrawItemBean.tixian),
            WithdrawInfoBean::class.java
        ) ?: return
        bean.txType = withdrawType
        bean.isBig = withdrawItemBean.isBig ?: false
        bean.setBigVerifyContent(viewModel.pageData.value?.yzsm ?: "")
        viewModel.withdraw(bean)
    }

    /**
     * Captures the selected item when the dialog is built. dayVideo and needVideo must be
     * non-null. A confirm value of 1 submits once dayVideo reaches needVideo and otherwise
     * requests another ad.
     */
    private fun showTaskVideoDialog() {
        val item = withdrawAdapter.data[selectedPosition]
        val build = WithdrawTaskDialog.Build()
        build.setTaskType(if (withdrawType == 2) 0 else 1)
        build.setOnConfirm {
            if (it == 1) {
                if (item.dayVideo!! >= item.needVideo!!) {
                    submitWithdraw(item)
                } else {
                    requestAd()
                }
            }
        }
        val createDialog = build.create(
            requireActivity(),
            item.money.toString(),
            item.dayVideo!!,
            item.needVideo!!
        )
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .asCustom(createDialog).show()
    }

    private fun requestAd() {
        // Uses the WITHDRAW scene; the quick-earn path in showAdTransitionDialog uses COIN
        // instead.
        viewModel.showAd(requireActivity(),AdScene.WITHDRAW)
    }

    /**
     * Posting on dismiss lets other listeners update after the dialog closes, whichever path
     * closed it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * Assigned to the binding's click variable so layout clicks land here.
     */
    inner class ClickProxy {
        fun onRuleClick() {
            if (!LoginHelper.isLogin()) return
            // Opens the page only for a non-empty URL; TextUtils.isEmpty also treats null as
            // empty. The two links differ only in title and in the last boolean flag.
            viewModel.pageData.value?.txguizeUrl.let { url ->
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(context, url, "提现规则", true, true)
                }
            }
        }

        fun onDetailClick() {
            if (!LoginHelper.isLogin()) return
            viewModel.pageData.value?.txmx_url.let { url ->
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(context, url, "提现明细", true, false)
                }
            }
        }

        fun onCloseClick() {
            close()
        }

        /**
         * Checks run in this order: login, valid position, balance, video count, then submit. For
         * example, with a balance of 0.3, an item of 1.0 and kszq_remain_num 2, the ad transition
         * opens; with 0 remaining, a toast appears and the dialog closes. With enough balance,
         * needVideo 3 and dayVideo 1, the task dialog opens instead of submitting.
         */
        fun onWithdrawClick() {
            if (!LoginHelper.isLogin()) return
            Log.e("zhangsan", "clickWithdraw--:" + withdrawType)
            if (selectedPosition >= withdrawAdapter.data.size) return
            // 余额比所要提现小
            val pageBean = viewModel.pageData.value
            val item = withdrawAdapter.data[selectedPosition]
            val balance = pageBean?.money?.toFloat() ?: 0f
            val needMoney = item.money?.toFloat() ?: 0f
            if (balance < needMoney) {
                val kszqRemainNum = pageBean?.kszq_remain_num ?: 0
                if (kszqRemainNum > 0) {
                    showAdTransitionDialog("coin")
                } else {
                    ToastHelper.show("今日红包已发放完", true)
                    close()
                }
                return
            }
            // needVideo and dayVideo must be non-null here.
            if (item.needVideo!! > 0) {
                if (item.dayVideo!! < item.needVideo!!) {
                    showTaskVideoDialog()
                    return
                }
            }
            // 执行提现
            submitWithdraw(item)
        }

        /**
         * Switching tabs changes only withdrawType and the tab visuals; the list is not reloaded,
         * and the type is read later when submitting or showing a dialog.
         */
        fun selectCoinTab() {
            withdrawType = 1
            updateTabSelection()
        }

        fun selectCashTab() {
            withdrawType = 2
            updateTabSelection()
        }

    }

    /**
     * For type 1 or 2, exactly one tab's text and underline are selected; any other value leaves
     * both unselected.
     */
    fun updateTabSelection() {
        mDatabind.tabs.coinText.isSelected = withdrawType == 1
        mDatabind.tabs.cashText.isSelected = withdrawType == 2
        mDatabind.tabs.cashLine.isSelected = withdrawType == 2
        mDatabind.tabs.coinLine.isSelected = withdrawType == 1
    }

    // 显示单例弹窗
    fun showDialog(manager: FragmentManager?) {
        if (manager == null) return
        // Shows the instance stored in the companion rather than the receiver, and does nothing
        // when there is no manager or no instance.
        instance?.show(manager, TAG)
    }

    private fun showAdTransitionDialog(from: String) {
        activity?.let {
            // A null or non-positive guoduye_time skips the transition popup and shows the COIN ad
            // directly. A positive value shows the popup, whose callback plays the ad only when
            // called from "coin".
            val duration = AppConfigHelper.config.guoduye_time?.toFloat() ?: 0f
            if(duration>0)
            {
                XPopup.Builder(it)
                    .asCustom(
                        ADTransitionDialog(it) {
                            if (from == "coin") {
                                viewModel.showAd(requireActivity(),AdScene.COIN)
                            }
                        }
                    )
                    .show()
            }else{
                viewModel.showAd(requireActivity(),AdScene.COIN)
            }
        }
    }

    /**
     * Stops the result animation and clears the view model's state in addition to the base reset.
     */
    override fun onReset(anyVal: Any?) {
        super.onReset(anyVal)
        mDatabind.redResult.anim.cancelAnimation()
        viewModel.clear()
    }

    override fun isStatusBarEnabled() = true
}
