package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class NineLotteryResultDialogClick1Invoker(args: Array<Any?>) : ArgsClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Reads state, shadowing run's argument; wrong element order throws ClassCastException.
        NineLotteryResultDialog1.onClick(args[0] as NineLotteryResultDialog1, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
