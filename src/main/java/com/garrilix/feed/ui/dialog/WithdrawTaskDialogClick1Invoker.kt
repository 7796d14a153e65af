package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class WithdrawTaskDialogClick1Invoker(args: Array<Any?>) : ArgsClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Uses state, not run's parameter; casts assume dialog, view, join point order.
        WithdrawTaskDialog1.onClick(args[0] as WithdrawTaskDialog1, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
