/*
 * Opens the about page from its launcher entry and checks its title, version and app name, and
 * that the back button finishes it. It also checks that the agreement and SDK list rows open their
 * server pages in WebViewActivity, and that the privacy dialog's confirm opens the app's settings
 * page only once.
 */
package com.garrilix.feed

import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.ui.dialog.WithdrawPrivacyDialog
import com.hjq.bar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.getWebUrl

@RunWith(RobolectricTestRunner::class)
class AboutUsTest : AppTest() {

    @Test
    fun showsVersionNameAndTitleAndBackFinishes() {
        val page = open("关于我们")
        val root = page.window.decorView
        assertEquals("关于我们", (root.view(R.id.title_bar) as TitleBar).titleView.text.toString())
        assertEquals("v1.0.0", root.text(R.id.tv_version))
        assertEquals("每天有礼", root.text(R.id.tv_app_name))
        tap((root.view(R.id.title_bar) as TitleBar).leftView)
        assertTrue(page.isFinishing)
    }

    @Test
    fun agreementAndSdkListOpenTheirWebPages() {
        val page = open("关于我们")
        for ((id, name) in listOf(R.id.tv_user_agreement to "用户协议", R.id.tv_sdk_list to "第三方SDK列表")) {
            tap(page.window.decorView.view(id))
            // nextStartedActivity removes the intent it returns, so each pass reads only its own
            // tap's intent.
            val intent = shadowOf(page).nextStartedActivity
            assertEquals(name, intent.getStringExtra("Title"))
            // The intent is replayed into a real WebViewActivity to see which URL it loads.
            val web = start(WebViewActivity::class.java, intent).get()
            assertEquals(getWebUrl(name), shadowOf(web.webView).lastLoadedUrl)
        }
    }

    @Test
    fun privacyConfirmOpensTheAppDetailsSettingsOncePerThrottle() {
        val page = open("关于我们")
        val privacy = page.window.decorView.view(R.id.tv_privacy)
        tap(privacy)
        val dialog = popup()
        assertTrue(dialog is WithdrawPrivacyDialog)
        // A plain click without the clock step falls inside the throttle, so no second dialog
        // appears.
        privacy.performClick()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        tap(dialog.view(R.id.btn_confirm))
        val intent = shadowOf(page).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        assertEquals("package:com.garrilix.feed", intent.dataString)
        // The queue is now empty, so confirm started exactly one activity.
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
