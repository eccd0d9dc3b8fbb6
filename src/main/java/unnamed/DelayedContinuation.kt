/*
 * Keeps the resume state for ActionDispatcher.dispatch: each resume stores the result, marks
 * labelBits and calls dispatch again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation used to resume [ActionDispatcher.dispatch].
 */
class DelayedContinuation(
    val outer: ActionDispatcher,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var nodeState: ActionDispatcher? = null
    var lastResult: Any? = null
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result.value
        // Setting the sign bit leaves the lower bits unchanged.
        labelBits = labelBits or Int.MIN_VALUE
        return outer.dispatch(0L, this)
    }
}
