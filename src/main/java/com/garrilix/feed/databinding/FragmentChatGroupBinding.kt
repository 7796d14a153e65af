/*
 * Binds the chat group page's views and connects them to a controller, a view model and a load
 * state. The included layouts are wrapped by their own binding classes at construction, so their
 * views exist before any setter runs. setController installs the click listeners, setViewModel
 * starts LiveData observers and setResource updates the status cover. Calling setController again
 * replaces the listeners. Calling setViewModel again adds further observers rather than replacing
 * the old ones.
 */
package com.garrilix.feed.databinding

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import com.garrilix.common.widget.ChatRefreshLayout
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.feed.viewmodel.ChatGroupViewModel

class FragmentChatGroupBinding(root: View) : BaseBinding(root) {
    val flStatusBar: View = find(R.id.fl_status_bar)
    val tvGroupName: TextView = find(R.id.tv_group_name)
    val refreshLayout: ChatRefreshLayout = find(R.id.refresh_layout)
    val rvMessage: RecyclerView = find(R.id.rv_message)
    val includeMoneyRegion = ChatGroupLayoutMoneyRegionBinding(find(R.id.include_money_region))
    val includeMoneyWithdrawProgress = ChatGroupLayoutWithdrawProgressBinding(find(R.id.include_money_withdraw_progress))
    val includeInput = ChatGroupLayoutInputBinding(find(R.id.include_input))
    private val tvStatus: TextView = find(R.id.tv_status)

    /**
     * Backing field for controller. Only setController writes it, so controller reads whatever was
     * last passed in, null included.
     */
    private var mController: ChatGroupFragment.Controller? = null
    val controller: ChatGroupFragment.Controller? get() = mController

    /** The page's taps go to the controller. */
    fun setController(controller: ChatGroupFragment.Controller?) {
        mController = controller
        // Each listener captures the parameter, not mController. A later call therefore replaces
        // them all, and passing null leaves the taps doing nothing.
        find<View>(R.id.iv_back).setOnClickListener { controller?.onBackClick() }
        includeMoneyRegion.tvWithdraw.setOnClickListener { controller?.onWithdrawClick() }
        includeMoneyWithdrawProgress.root.setOnClickListener { controller?.onMoneyProgressClick() }
        // The send tap always passes 1 to onSendClick.
        includeInput.btnSend.setOnClickListener { controller?.onSendClick(1) }
    }

    /** The balance and the typed text follow the view model's LiveData. */
    fun setViewModel(viewModel: ChatGroupViewModel?) {
        // Without a lifecycle owner this returns before observing anything, so the owner must be
        // in place before this is called.
        val owner = lifecycleOwner ?: return
        viewModel?.userMoney?.observe(owner) { includeMoneyRegion.tvMoney.text = it }
        viewModel?.inputContent?.observe(owner) { includeInput.tvInput.text = it }
    }

    /** The page's load state: a cover while loading, a retry (the page's onReload) after a failure. */
    fun setResource(resource: Resource<*>?) {
        // The cover is visible only for LOADING and ERROR. A null resource or any other status
        // hides it.
        tvStatus.visibility = if (resource?.status == Status.LOADING || resource?.status == Status.ERROR) View.VISIBLE else View.GONE
        // Every status but ERROR gets the loading text, which is only seen while LOADING keeps the
        // cover visible.
        tvStatus.text = if (resource?.status == Status.ERROR) "加载失败，点击重试" else "加载中…"
        tvStatus.setOnClickListener {
            // Reads the resource captured by this call. On ERROR it finds the fragment that owns
            // root and reloads only if that fragment is a ReloadListener.
            if (resource?.status == Status.ERROR) (FragmentManager.findFragment<Fragment>(root) as? ReloadListener)?.onReload()
        }
    }
}
