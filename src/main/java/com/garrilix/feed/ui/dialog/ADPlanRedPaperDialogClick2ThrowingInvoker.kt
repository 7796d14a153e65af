/*
 * Lets an AspectJ around-advice proceed into ADPlanRedPaperDialog2.onClickThrowing, using the
 * dialog, view and join point held in state.
 */
package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ADPlanRedPaperDialogClick2ThrowingInvoker(args: Array<Any?>) : AroundClosure(args) {

    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        // Anything onClickThrowing throws goes straight to the advice, uncaught.
        ADPlanRedPaperDialog2.onClickThrowing(state[0] as ADPlanRedPaperDialog2, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
