package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class ADPlanRedPaperDialogClick1Invoker(args: Array<Any?>) : ArgsClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Reads state, shadowing the run parameter; a misordered array breaks the casts.
        ADPlanRedPaperDialog1.onClick(args[0] as ADPlanRedPaperDialog1, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
