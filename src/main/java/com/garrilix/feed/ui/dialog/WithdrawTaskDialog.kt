/*
 * Shows how many videos a withdrawal still needs and reports the choice through onConfirm. The
 * confirm button reports 1, through a WithdrawTaskDialog1 and the click aspect; close reports 0.
 * Instances come only from Build, which defaults taskType to 1 and onConfirm to a no-op.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

/** Asks for the videos a withdrawal needs: confirm reports 1 (WithdrawTaskDialog1), close 0. */
@SuppressLint("ViewConstructor")
class WithdrawTaskDialog private constructor(
    activity: Activity,
    private val taskType: Int, // 1 金币 0 现金
    private val money: String,
    private val dayVideo: Int,
    private val needVideo: Int,
    private val onConfirm: (Int) -> Unit
) : TextDialog(activity) {

    class Build {
        private var taskType = 1
        private var onConfirm: (Int) -> Unit = {}

        fun setTaskType(type: Int) {
            taskType = type
        }

        fun setOnConfirm(listener: (Int) -> Unit) {
            onConfirm = listener
        }

        /**
         * create copies the builder's current values, so setTaskType and setOnConfirm must come
         * first. Later changes to the builder do not reach a dialog already created.
         */
        fun create(activity: Activity, money: String, dayVideo: Int, needVideo: Int) =
            WithdrawTaskDialog(activity, taskType, money, dayVideo, needVideo, onConfirm)
    }

    override fun onCreate() {
        super.onCreate()
        // taskType 1 picks the coin label and any other value the cash label. Confirm's text
        // follows progress: dayVideo 3 of needVideo 3 offers to withdraw now, 1 of 3 offers to
        // watch. Both texts report 1.
        setup(
            "观看视频即可提现", "${if (taskType == 1) "金币" else "现金"}提现${money}元\n今日已观看视频 $dayVideo/$needVideo",
            if (dayVideo >= needVideo) "立即提现" else "去观看", "关闭",
            WithdrawTaskDialog1(this), View.OnClickListener { dismiss(); onConfirm(0) }
        )
    }

    fun onConfirmClick() {
        dismiss()
        onConfirm(1)
    }
}
