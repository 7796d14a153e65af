/*
 * Drives the withdraw page: it loads the page, keeps the selected amount, submits withdrawals and
 * plays the ads that feed the coin red packet and the video count. Each server call goes through
 * ApiClient in viewModelScope and posts to a LiveData the page observes. After a withdraw ad, the
 * new day video count is compared with the selected item's need to choose between asking for more
 * videos and confirming the withdrawal, so selectItem must come before showAd. clear forgets the
 * selection and cancels calls in flight without closing the scope.
 */
package com.garrilix.feed.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.bean.AppConfig
import com.garrilix.common.bean.FeedWithdrawPageBean
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.common.bean.walk.CoinRedBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.AdScene
import com.garrilix.common.network.ApiClient
import com.google.gson.JsonObject
import kotlinx.coroutines.cancelChildren
import unnamed.AdHelper
import unnamed.AppConfigHelper
import unnamed.GsonUtils
import unnamed.ProgressHelper

/** The withdraw page's server calls and the ads it plays. */
class FeedWithdrawViewModel : ViewModel() {
    val pageData = MutableLiveData<FeedWithdrawPageBean>()
    val withdrawInfo = MutableLiveData<WithdrawInfoBean?>()
    /**
     * Gets the WithdrawResult of a successful withdrawal, set just before withdrawInfo.
     */
    val resultBean = MutableLiveData<Any?>()
    /** The selected item still needs videos: show the task dialog again. */
    val videoTaskReady = MutableLiveData<Boolean>()
    /** The selected item has its videos: submit it. */
    val withdrawConfirm = MutableLiveData<Boolean>()
    /**
     * The coin red packet the server gives after a coin ad.
     */
    val hongbao = MutableLiveData<CoinRedBean?>()
    /**
     * Set true when a coin ad call ends, whether it succeeds or fails.
     */
    val hongbaoRefresh = MutableLiveData<Boolean>()

    private var selectedItem: WithdrawItemBean? = null

    /**
     * Each load replaces the shared AppConfigHelper.config, using a default AppConfig when the
     * page has none. It does so before pageData is posted, so observers see the new config.
     */
    fun loadPage() = ApiClient.request(viewModelScope, "loadPage", emptyMap(), FeedWithdrawPageBean::class.java) {
        AppConfigHelper.config = it.config ?: AppConfig()
        pageData.value = it
    }

    /**
     * Reloads the page exactly as loadPage does, config update included.
     */
    fun refreshPage() = loadPage()

    fun selectItem(item: WithdrawItemBean) {
        // Only remembered here; the page bean's items are not marked.
        selectedItem = item
    }

    fun getSelectedItem(): WithdrawItemBean? = selectedItem

    fun withdraw(bean: WithdrawInfoBean) {
        @Suppress("UNCHECKED_CAST")
        val params = GsonUtils.toSafeBean(GsonUtils.toJson(bean), Map::class.java) as Map<String, Any?>
        ApiClient.request(viewModelScope, "withdraw", params, WithdrawResult::class.java) {
            resultBean.value = it
            // Reposts the same bean with its money replaced by the server's amount, so the
            // caller's bean changes as well.
            withdrawInfo.value = bean.apply { money = it.money }
        }
    }

    /** Plays the ad of [scene]; the server then gives the coin red packet or counts the withdraw video. */
    fun showAd(activity: Activity, scene: AdScene) {
        // COIN plays COIN_AD and every other scene plays WITHDRAW_AD. The loading popup and the
        // server call start only inside the ad callback.
        AdHelper.showAd(activity, if (scene == AdScene.COIN) COIN_AD else WITHDRAW_AD) {
            val key = ProgressHelper.createLoading()
            ProgressHelper.show(activity, key)
            // The scene is sent as its lowercased name, so AdScene.COIN sends "coin".
            val params = mapOf("scene" to scene.name.lowercase())
            if (scene == AdScene.COIN) {
                // Only the failure path dismisses the loading popup here. Both paths set
                // hongbaoRefresh, and success also posts the red packet.
                ApiClient.request(viewModelScope, "showAd", params, CoinRedBean::class.java, {
                    ProgressHelper.dismiss(key)
                    hongbaoRefresh.value = true
                }) { hongbaoRefresh.value = true; hongbao.value = it }
            } else {
                // The answer is read as raw JSON. dayVideo must be present, because get gives null
                // for a missing key and asInt cannot read null.
                ApiClient.request(viewModelScope, "showAd", params, JsonObject::class.java, { ProgressHelper.dismiss(key) }) {
                    ProgressHelper.dismiss(key)
                    val dayVideo = it.get("dayVideo").asInt
                    // Every item on the page gets the new count, so the list can be redrawn from
                    // pageData.
                    pageData.value?.withdrawList?.forEach { item -> item.dayVideo = dayVideo }
                    // Without a selection the count is still stored, but neither follow-up is
                    // posted.
                    val item = selectedItem ?: return@request
                    // dayVideo 2 with needVideo 3 posts videoTaskReady, and dayVideo 3 posts
                    // withdrawConfirm. A null need counts as 0, so it always confirms.
                    if (dayVideo >= (item.needVideo ?: 0)) withdrawConfirm.value = true else videoTaskReady.value = true
                }
            }
        }
    }

    /**
     * The answer is ignored.
     */
    fun cancelBigCheck() = ApiClient.request(viewModelScope, "cancelBigCheck", emptyMap(), Any::class.java) {}

    /** The interstitial shown after a withdrawal. */
    fun requestGbdz(activity: Activity, adId: Int) = AdHelper.showAd(activity, adId) {
        // Reports the ad id to the server once the ad callback runs; the answer is ignored.
        ApiClient.request(viewModelScope, "requestGbdz", mapOf("ad_id" to adId), Any::class.java) {}
    }

    /** Forgets the selection and stops the calls in flight. */
    fun clear() {
        selectedItem = null
        // cancelChildren stops the running jobs but leaves viewModelScope active, so the page can
        // load again afterwards.
        viewModelScope.coroutineContext.cancelChildren()
    }

    private companion object {
        const val COIN_AD = 10020
        const val WITHDRAW_AD = 10021
    }
}
