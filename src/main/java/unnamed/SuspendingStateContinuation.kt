/*
 * Resumption state for a suspended HttpFetcher.fetch call: invokeSuspend stores the result, sets
 * the sign bit of label and calls fetch again with this continuation, so fetch can go on from its
 * saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendingStateContinuation(
    val owner: HttpFetcher,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {

    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed
        this.label = this.label or Int.MIN_VALUE

        return owner.fetch(null, this)
    }
}
