/*
 * Routes every View.OnClickListener.onClick execution through one around-advice and drops a tap
 * when ClickUtils reports it is too soon. staticPart builds the join point's static part by hand
 * for a given listener class.
 */
package com.garrilix.feed.aspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.runtime.reflect.Factory
import unnamed.ClickUtils

/**
 * The click aspect: a button's onClick(view) goes through here, as the weave leaves it, and proceeds
 * to the listener's own body unless it comes within the ClickUtils throttle of the last tap.
 */
@Aspect
object SingleClickAspect {
    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    fun aroundClick(joinPoint: ProceedingJoinPoint) {
        // When not clickable, proceed is never called, so the listener body is skipped entirely.
        if (ClickUtils.isClickable()) joinPoint.proceed()
    }

    /** The static part of the join point `onClick(view)` of [listener]. */
    fun staticPart(listener: Class<*>): JoinPoint.StaticPart {
        // The source file name is the listener's simple name plus .kt, and the signature is
        // onClick(android.view.View view) returning void.
        val factory = Factory(listener.simpleName + ".kt", listener)
        return factory.makeSJP(JoinPoint.METHOD_EXECUTION,
            factory.makeMethodSig("1", "onClick", listener.name, "android.view.View", "view", "", "void"), 0)
    }
}
