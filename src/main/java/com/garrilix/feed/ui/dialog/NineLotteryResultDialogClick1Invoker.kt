package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NineLotteryResultDialogClick1Invoker(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        // Reads state, not run's argument; wrong element order throws ClassCastException.
        NineLotteryResultDialog1.onClick(state[0] as NineLotteryResultDialog1, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
