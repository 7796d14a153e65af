package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ArgsClosure

class ADPlanRedPaperDialogClick2ThrowingInvoker(args: Array<Any?>) : ArgsClosure(args) {

    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        val args = state
        // Reads state, not run's parameter; casts expect dialog, view, join point order.
        ADPlanRedPaperDialog2.onClickThrowing(args[0] as ADPlanRedPaperDialog2, args[1] as View, args[2] as JoinPoint)
        return null
    }
}
