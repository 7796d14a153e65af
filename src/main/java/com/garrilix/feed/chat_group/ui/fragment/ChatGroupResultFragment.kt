/*
 * Shows a taken red's amount on a view built in code. It parses the chat_group_take_red_result
 * argument into ChatGroupResultBean and sets the activity's result at once. The back text finishes
 * the activity.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import unnamed.GsonUtils

/** The taken red's amount; leaving the page returns RESULT_OK with `chat_group_get_money`. */
class ChatGroupResultFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null result from GsonUtils makes the amount fall back to 0.00.
        val result = GsonUtils.toSafeBean(arguments?.getString("chat_group_take_red_result"), ChatGroupResultBean::class.java)
        val money = result?.hongbao_money ?: "0.00"
        // Set while the view is built, so the caller gets the amount whether the page is left by
        // the text or by back.
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("chat_group_get_money", money))
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = "恭喜领取红包" ; textSize = 18f })
            addView(TextView(context).apply { text = "${money}元"; textSize = 32f; setTextColor(0xFFE53935.toInt()) })
            addView(TextView(context).apply {
                text = "返回群聊"
                setPadding(24, 24, 24, 24)
                setOnClickListener { activity?.finish() }
            })
        }
    }
}
