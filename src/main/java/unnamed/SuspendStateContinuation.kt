/*
 * Keeps a suspend function's state between suspensions: five untyped slots, a pending
 * TimingConfig, progress, a start time and the current label. On resume it saves the result and
 * marks the label, then calls TimedRunner.run again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendStateContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    var fifth: Any? = null
    var pending: TimingConfig? = null
    var progress: Float = 0f
    var startTime: Long = 0L
    var result: Any? = null
    var stateLabel: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of stateLabel and keeps its lower bits. TimedRunner.run receives the
        // label through this object, since its other arguments are null.
        stateLabel = stateLabel or Int.MIN_VALUE
        return TimedRunner.run(null, null, null, null, null, this)
    }
}
