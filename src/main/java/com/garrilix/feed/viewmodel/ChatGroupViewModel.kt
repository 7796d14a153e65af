/*
 * Sends the chat group page's server calls through ApiClient in viewModelScope and posts each
 * answer to its own LiveData for the page to observe. A shared request wrapper records each call's
 * name in running while it is in flight, so the page can ask whether a given call is busy. The
 * same wrapper dismisses the red-packet loading popup when one of its calls ends. The group type
 * given to requestPageData is stored and sent by the calls that take no group argument, so
 * requestPageData must run first. inputContent keeps the last non-empty text so sendMessage can
 * still send it after the field is cleared.
 */
package com.garrilix.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.Resource
import java.io.IOException
import unnamed.LoadingDialogHelper

/** The chat group page's server calls; each answer goes to its LiveData. */
class ChatGroupViewModel : ViewModel() {
    /**
     * Goes through loading, error and success only for position "1". Success beans get
     * pageActionType from the position.
     */
    val pageData = MutableLiveData<Resource<ChatGroupPageBean>>()
    val messageBackData = MutableLiveData<ChatGroupMessageBackBean>()
    val redResultData = MutableLiveData<ChatGroupResultBean>()
    val redExpireData = MutableLiveData<Boolean>()
    val pageRefreshData = MutableLiveData<ChatGroupPageRefreshBean>()
    val newerRedExpireData = MutableLiveData<ChatGroupNewerRedExpireBean>()
    val newerRedResultData = MutableLiveData<ChatGroupResultBean>()
    val feedMessageData = MutableLiveData<ChatGroupFeedMessageBean>()
    /**
     * Nullable because a failed random-message call posts null, which lets observers move on.
     */
    val randomMessageData = MutableLiveData<ChatGroupRandomMessageBean?>()
    val nextRedData = MutableLiveData<ChatGroupGetNextRedBean>()
    val userMoney = MutableLiveData<String>()
    /** The typed text; the page empties it before it sends, so the last one typed is kept for sendMessage. */
    val inputContent = object : MutableLiveData<String>() {
        // Empty or null values still reach observers but leave typed unchanged. Setting "hi" and
        // then "" keeps typed as "hi".
        override fun setValue(value: String?) {
            if (!value.isNullOrEmpty()) typed = value
            super.setValue(value)
        }
    }
    /**
     * Sent by sendMessage. It is null until something non-empty has been set on inputContent.
     */
    private var typed: String? = null

    /**
     * Empty until requestPageData stores one; group() sends whatever is here at call time.
     */
    private var groupType = ""
    /** Calls in flight, by name. */
    private val running = HashSet<String>()

    private fun <T> request(
        name: String, params: Map<String, Any?>, type: Class<T>,
        onError: (IOException) -> Unit = { ToastHelper.show(it.message ?: "网络异常") },
        onSuccess: (T) -> Unit
    ) {
        // running is keyed by name, so the is...Loading checks answer per call name, not per
        // individual call.
        running += name
        // done runs before either callback, so observers and error handlers already see the call
        // as finished.
        val done = {
            running -= name
            // the loading popup of a red belongs to its request
            if (name in LOADING_CALLS) LoadingDialogHelper.dismiss()
        }
        ApiClient.request(viewModelScope, name, params, type, { done(); onError(it) }) { done(); onSuccess(it) }
    }

    /**
     * Each check is true only between a call's start and its end. isTakingRed is true from takeRed
     * until its answer or failure arrives.
     */
    fun isFeedMessageLoading() = "requestFeedMessage" in running
    fun isRandomMessageLoading() = "requestRandomMessage" in running
    fun isCheckingNewerRed() = "checkNewerRedExpire" in running
    fun isTakingRed() = "takeRed" in running
    fun isTakingNewerRed() = "takeNewerRed" in running

    /** position 1 loads the page, 2 pulls older messages. */
    fun requestPageData(position: String, groupType: String, type: Int?) {
        // Stored before the call, so later group() calls use it even if this one fails.
        this.groupType = groupType
        // Other positions leave pageData alone until success and report a failure only as a toast.
        // A failing "2" therefore keeps the page shown.
        val first = position == "1"
        if (first) pageData.value = Resource.loading()
        request("requestPageData", mapOf("position" to position, "group_type" to groupType, "type" to type),
            ChatGroupPageBean::class.java, { if (first) pageData.value = Resource.error(it.message) else ToastHelper.show(it.message ?: "") }) {
            // position must be numeric, since toInt is applied. "2" stamps pageActionType 2, so
            // observers can tell older messages from a page load.
            it.pageActionType = position.toInt()
            pageData.value = Resource.success(it)
        }
    }

    /**
     * Sends the stored group type; failures use the default toast.
     */
    fun refreshPageInfo() = request("refreshPageInfo", group(), ChatGroupPageRefreshBean::class.java) { pageRefreshData.value = it }

    /** status "2" while a red is being taken. A failure answers null, so the chain goes on. */
    fun requestRandomMessage(groupType: String, status: String) = request(
        "requestRandomMessage", mapOf("group_type" to groupType, "status" to status),
        ChatGroupRandomMessageBean::class.java, { randomMessageData.value = null }) { randomMessageData.value = it }

    /**
     * No error handler is passed, so a failure shows the default toast and feedMessageData keeps
     * its old value.
     */
    fun requestFeedMessage() = request("requestFeedMessage", group(), ChatGroupFeedMessageBean::class.java) { feedMessageData.value = it }

    /**
     * Sends typed, the last non-empty input, rather than inputContent's current value. The message
     * is null if nothing has been typed yet.
     */
    fun sendMessage(groupType: String) =
        request("sendMessage", mapOf("group_type" to groupType, "msg" to typed), ChatGroupMessageBackBean::class.java) { messageBackData.value = it }

    /**
     * The answer is ignored; a failure surfaces only as the default toast.
     */
    fun onStartTakeRed() = request("onStartTakeRed", group(), Any::class.java) {}

    /** A red that is gone answers redExpireData true. */
    fun takeRed(hongbaoId: String, groupType: String) = request(
        "takeRed", mapOf("hongbao_id" to hongbaoId, "group_type" to groupType), ChatGroupResultBean::class.java,
        { if (it is ApiException && it.code == RED_GONE) redExpireData.value = true else ToastHelper.show(it.message ?: "") }) {
        // Any other failure, including an IOException that is not an ApiException, shows a toast.
        // The loading popup is dismissed either way, because takeRed is in LOADING_CALLS.
        redResultData.value = it
    }

    /**
     * Ends the loading popup like takeRed and takeNewerRed. Its answer goes to newerRedExpireData.
     */
    fun checkNewerRedExpire() = request("checkNewerRedExpire", group(), ChatGroupNewerRedExpireBean::class.java) { newerRedExpireData.value = it }

    /**
     * Uses the stored group type, and its end dismisses the loading popup.
     */
    fun takeNewerRed() = request("takeNewerRed", group(), ChatGroupResultBean::class.java) { newerRedResultData.value = it }

    /**
     * Takes groupType as an argument, leaving the stored one untouched.
     */
    fun requestNextRed(groupType: String) =
        request("requestNextRed", mapOf("group_type" to groupType), ChatGroupGetNextRedBean::class.java) { nextRedData.value = it }

    /**
     * Built on each call, so it reflects the latest requestPageData.
     */
    private fun group() = mapOf("group_type" to groupType)

    private companion object {
        const val RED_GONE = 1001
        // Must match the names passed to request exactly. A call not listed here ends without
        // dismissing the popup.
        val LOADING_CALLS = setOf("takeRed", "takeNewerRed", "checkNewerRedExpire")
    }
}
