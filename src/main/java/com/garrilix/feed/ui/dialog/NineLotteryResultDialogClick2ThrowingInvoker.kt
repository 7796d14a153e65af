package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class NineLotteryResultDialogClick2ThrowingInvoker(args: Array<Any?>) : ArgsClosure(args) {

    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Reads state, shadowing the run parameter; elements must be dialog, view, join point.
        NineLotteryResultDialog2.onClickThrowing(args[0] as NineLotteryResultDialog2, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
