package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NineLotteryResultDialogClick2ThrowingInvoker(args: Array<Any?>) : AroundClosure(args) {

    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        // Reads state, not the run parameter; elements must be dialog, view, join point.
        NineLotteryResultDialog2.onClickThrowing(state[0] as NineLotteryResultDialog2, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
