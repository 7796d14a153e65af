package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class WithdrawTaskDialogClick1ThrowingInvoker(args: Array<Any?>) : ArgsClosure(args) {

    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Reads state, not run's parameter; expects dialog, view, join point, in that order.
        WithdrawTaskDialog1.onClickThrowing(args[0] as WithdrawTaskDialog1, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
