/*
 * Checks each launcher entry. The three group entries open ChatGroupFragment with types 1 to 3 and
 * the legal-jump flag, the about entry opens ToolAboutUsFragment, and the withdraw entry adds the
 * shared FeedWithdrawFragment.
 */
package com.garrilix.feed

import androidx.fragment.app.FragmentActivity
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.garrilix.feed.ui.fragment.ToolAboutUsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest : AppTest() {
    /**
     * single() fails unless the host holds exactly one fragment.
     */
    private fun page(activity: android.app.Activity) = (activity as FragmentActivity).supportFragmentManager.fragments.single()

    @Test
    fun eachEntryOpensItsScreen() {
        for ((label, type) in listOf("抢红包群" to 1, "看视频红包群" to 2, "拼手速群" to 3)) {
            val group = page(open(label))
            assertTrue(group is ChatGroupFragment)
            assertEquals(type, group.requireArguments().getInt("chat_group_type"))
            assertEquals(true, group.requireArguments().getBoolean("chat_group_is_legal_jump"))
        }
        assertTrue(page(open("关于我们")) is ToolAboutUsFragment)
        tap(launcher.window.decorView.findViewWithText("提现"))
        assertTrue(FeedWithdrawFragment.getInstance().isAdded)
        // Closes the shared withdraw fragment and lets the close finish before the test ends.
        FeedWithdrawFragment.getInstance().close()
        idle()
    }
}
