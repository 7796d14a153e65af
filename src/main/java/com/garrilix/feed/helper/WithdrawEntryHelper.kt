/*
 * Decides from the counts and balance a page passes whether to show a tip popup or open the
 * withdraw page. It runs onClose once the user leaves either one. A single instance is shared
 * through getInstance.
 */
package com.garrilix.feed.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.lxj.xpopup.XPopup

/** Opens the withdraw flow from a page: the tip when nothing can be withdrawn, else the withdraw page. */
class WithdrawEntryHelper private constructor() {
    companion object {
        private val instance = WithdrawEntryHelper()

        fun getInstance() = instance
    }

    fun showWithdraw(activity: Activity?, fragment: Fragment, money: Double, totalNum: Int, lqNum: Int, onClose: () -> Unit) {
        activity ?: return
        // The tip shows when lqNum has reached totalNum or money is zero or less. With totalNum 3
        // and lqNum 3 it gets type 1. With money 0 and lqNum 1 of 3 it gets type 0.
        if (lqNum >= totalNum || money <= 0) {
            XPopup.Builder(activity).asCustom(WithdrawTipDialog(activity, if (lqNum >= totalNum) 1 else 0) { onClose() }).show()
            return
        }
        val manager = fragment.parentFragmentManager
        val page = FeedWithdrawFragment.getInstance()
        // Registered before the page is shown, so its view destruction cannot be missed. The
        // callback reacts only to this page instance, unregisters itself and then runs onClose, so
        // onClose fires once. The false argument keeps child fragments' events out.
        manager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f !== page) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                onClose()
            }
        }, false)
        page.showDialog(manager)
    }
}
