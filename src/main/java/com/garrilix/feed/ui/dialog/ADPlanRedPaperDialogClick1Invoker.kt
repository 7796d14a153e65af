package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ADPlanRedPaperDialogClick1Invoker(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        // Reads state, not the run parameter; a misordered array breaks the casts.
        ADPlanRedPaperDialog1.onClick(state[0] as ADPlanRedPaperDialog1, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
