/*
 * Keeps timeoutSource, repositoryLock and flag for a suspended DispatcherHolder.withSession call;
 * on resume it stores the result, sets label's sign bit and calls withSession again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RepositoryCallContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var timeoutSource: TimeoutSource? = null
    var repositoryLock: RepositoryLock? = null
    var flag: Boolean = false
    private var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = (this.label or Integer.MIN_VALUE)
        return DispatcherHolder.withSession(null, false, null, this)
    }
}
