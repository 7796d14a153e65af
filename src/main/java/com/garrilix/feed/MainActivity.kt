/*
 * The launcher screen. A list of label and action pairs becomes one button each in a vertical
 * layout built in code. The three group entries go through GroupHelper with types 1 to 3, and the
 * withdraw entry shows FeedWithdrawFragment as a dialog. Sign-in runs alongside in lifecycleScope,
 * so it is cancelled with the activity.
 */
package com.garrilix.feed

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.helper.ToastHelper
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.garrilix.feed.ui.fragment.ToolAboutUsFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import kotlinx.coroutines.launch
import java.io.IOException
import unnamed.GroupHelper
import unnamed.UserManager

/** The launcher: signs the guest in and opens the screens, one button each. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each group entry passes its type, 1 to 3, and reuses its label as the title.
        val entries = listOf<Pair<String, () -> Unit>>(
            "抢红包群" to { GroupHelper.open(this, 1, "抢红包群") },
            "看视频红包群" to { GroupHelper.open(this, 2, "看视频红包群") },
            "拼手速群" to { GroupHelper.open(this, 3, "拼手速群") },
            "提现" to { FeedWithdrawFragment.getInstance().showDialog(supportFragmentManager) },
            "关于我们" to { BaseReplaceFragmentActivity.start(this, ToolAboutUsFragment()) }
        )
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Buttons appear in list order.
            for ((label, open) in entries) {
                addView(Button(context).apply {
                    text = label
                    setOnClickListener { open() }
                })
            }
        })
        // Only an IOException, ApiException included, is caught and toasted; the fallback text
        // covers a null message.
        lifecycleScope.launch {
            try {
                UserManager.getInstance().login()
            } catch (e: IOException) {
                ToastHelper.show(e.message ?: "登录失败")
            }
        }
    }
}
