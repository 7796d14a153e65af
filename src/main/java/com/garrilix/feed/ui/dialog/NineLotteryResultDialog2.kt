/*
 * Routes the close button's tap through SingleClickAspect before it reaches the dialog. onClick
 * builds a join point from this listener and the view, wraps them with the join point in an
 * invoker, and passes that to aroundClick. The companion onClick holds the tap's effect, calling
 * onCloseClick, and onClickThrowing forwards to it unchanged.
 */
package com.garrilix.feed.ui.dialog

import android.view.View
import com.garrilix.feed.aspect.SingleClickAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** The close button of NineLotteryResultDialog, in the form the click weave leaves: onClick(view) goes through the click aspect. */
class NineLotteryResultDialog2(private val dialog: NineLotteryResultDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val jp = Factory.makeJP(STATIC_PART, this, this, view)
        SingleClickAspect.aroundClick(NineLotteryResultDialogClick2Invoker(arrayOf(this, view, jp)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Made once in the companion and shared by every join point this listener builds.
         */
        private val STATIC_PART = SingleClickAspect.staticPart(NineLotteryResultDialog2::class.java)

        fun onClick(listener: NineLotteryResultDialog2, view: View, jp: JoinPoint) {
            listener.dialog.onCloseClick()
        }

        fun onClickThrowing(listener: NineLotteryResultDialog2, view: View, jp: JoinPoint) {
            onClick(listener, view, jp)
        }
    }
}
