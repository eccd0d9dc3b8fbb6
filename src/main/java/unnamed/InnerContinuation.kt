/*
 * Holds the suspended state of a collect call on a CollectOwner: on resume, invokeSuspend stores
 * the result, sets the sign bit of label while keeping its other bits, and re-enters owner.collect
 * with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class InnerContinuation(private val owner: CollectOwner, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var currentOwner: CollectOwner? = null
    var state: CollectState? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = (this.label or Integer.MIN_VALUE)
        return owner.collect(null, this)
    }
}
