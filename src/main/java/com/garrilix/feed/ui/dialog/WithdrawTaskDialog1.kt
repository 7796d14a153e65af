/*
 * Routes the task dialog's confirm tap through SingleClickAspect before it reaches the dialog.
 * onClick builds a join point from this listener and the view, wraps them in an invoker and passes
 * that to aroundClick. The companion onClick holds the tap's effect, calling onConfirmClick, and
 * onClickThrowing forwards to it.
 */
package com.garrilix.feed.ui.dialog

import android.view.View
import com.garrilix.feed.aspect.SingleClickAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** The confirm button of WithdrawTaskDialog, in the form the click weave leaves: onClick(view) goes through the click aspect. */
class WithdrawTaskDialog1(private val dialog: WithdrawTaskDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val jp = Factory.makeJP(STATIC_PART, this, this, view)
        SingleClickAspect.aroundClick(WithdrawTaskDialogClick1Invoker(arrayOf(this, view, jp)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private val STATIC_PART = SingleClickAspect.staticPart(WithdrawTaskDialog1::class.java)

        fun onClick(listener: WithdrawTaskDialog1, view: View, jp: JoinPoint) {
            listener.dialog.onConfirmClick()
        }

        fun onClickThrowing(listener: WithdrawTaskDialog1, view: View, jp: JoinPoint) {
            onClick(listener, view, jp)
        }
    }
}
