package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class ADPlanRedPaperDialogClick1ThrowingInvoker(args: Array<Any?>) : ArgsClosure(args) {

    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Reads state, not the run parameter; a wrong element order throws ClassCastException.
        ADPlanRedPaperDialog1.onClickThrowing(args[0] as ADPlanRedPaperDialog1, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
