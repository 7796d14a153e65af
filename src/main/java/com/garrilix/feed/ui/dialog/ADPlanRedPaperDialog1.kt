/*
 * Routes the watch button's tap through SingleClickAspect before it reaches the dialog. onClick
 * builds a join point from this listener and the view, wraps them with the join point in an
 * invoker, and hands that to aroundClick. The companion onClick holds the tap's effect, calling
 * onWatchClick, and onClickThrowing just forwards to it.
 */
package com.garrilix.feed.ui.dialog

import android.view.View
import com.garrilix.feed.aspect.SingleClickAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** The watch button of ADPlanRedPaperDialog, in the form the click weave leaves: onClick(view) goes through the click aspect. */
class ADPlanRedPaperDialog1(private val dialog: ADPlanRedPaperDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val jp = Factory.makeJP(STATIC_PART, this, this, view)
        SingleClickAspect.aroundClick(ADPlanRedPaperDialogClick1Invoker(arrayOf(this, view, jp)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Made once in the companion and shared by every join point this listener builds.
         */
        private val STATIC_PART = SingleClickAspect.staticPart(ADPlanRedPaperDialog1::class.java)

        fun onClick(listener: ADPlanRedPaperDialog1, view: View, jp: JoinPoint) {
            listener.dialog.onWatchClick()
        }

        fun onClickThrowing(listener: ADPlanRedPaperDialog1, view: View, jp: JoinPoint) {
            onClick(listener, view, jp)
        }
    }
}
