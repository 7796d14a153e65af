package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class NineLotteryResultDialogClick2Invoker(args: Array<Any?>) : ArgsClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Uses state, not run's parameter; a misordered array fails the casts.
        NineLotteryResultDialog2.onClick(args[0] as NineLotteryResultDialog2, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
