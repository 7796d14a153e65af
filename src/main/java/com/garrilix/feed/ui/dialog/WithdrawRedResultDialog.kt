/*
 * Shows a coin red packet's amount with a leading plus sign. The confirm button runs onTake and
 * the cancel button runs onOpenGroup, each after dismissing the dialog, so exactly one of the two
 * callbacks runs per tap.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

/** The red packet of the coin ad: go to the group for more, or take it (and play the reward animation). */
@SuppressLint("ViewConstructor")
class WithdrawRedResultDialog(
    context: Context,
    private val amount: String,
    private val onOpenGroup: () -> Unit,
    private val onTake: () -> Unit
) : TextDialog(context) {

    override fun onCreate() {
        super.onCreate()
        setup("恭喜获得红包", "+${amount}元", "开心收下", "去群里抢更多",
            View.OnClickListener { dismiss(); onTake() }, View.OnClickListener { dismiss(); onOpenGroup() })
    }
}
