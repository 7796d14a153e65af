package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class ADPlanRedPaperDialogClick2Invoker(args: Array<Any?>) : ArgsClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Uses state, shadowing run's parameter; wrong element order throws ClassCastException.
        ADPlanRedPaperDialog2.onClick(args[0] as ADPlanRedPaperDialog2, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
