package unnamed

import org.aspectj.runtime.internal.AroundClosure

/** The closure an AspectJ weave hands to the click aspect; the invokers read the woven arguments from `state`. */
abstract class ArgsClosure(args: Array<Any?>) : AroundClosure(args)
