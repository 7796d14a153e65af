package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ADPlanRedPaperDialogClick2Invoker(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        // Uses state, not run's parameter; wrong element order throws ClassCastException.
        ADPlanRedPaperDialog2.onClick(state[0] as ADPlanRedPaperDialog2, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
