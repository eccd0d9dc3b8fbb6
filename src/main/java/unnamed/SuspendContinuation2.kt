/*
 * Continuation for a suspending Delayer.delay call. On resume it stores the result, sets the sign
 * bit of resumeFlags and calls outer.delay again, passing itself to continue.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendContinuation2(private val outer: Delayer, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var worker: Delayer? = null

    var delayMillis: Long = 0

    var result: Any? = null
    var resumeFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resumeFlags = resumeFlags or Int.MIN_VALUE
        return outer.delay(0L, this)
    }
}
