/*
 * Lets an AspectJ around-advice proceed into NineLotteryResultDialog2.onClick, passing the dialog,
 * view and join point stored in state.
 */
package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NineLotteryResultDialogClick2Invoker(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        // The run parameter is ignored, and state must hold dialog, view and join point in that
        // order.
        NineLotteryResultDialog2.onClick(state[0] as NineLotteryResultDialog2, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
