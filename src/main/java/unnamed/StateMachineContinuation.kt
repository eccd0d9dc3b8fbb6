/*
 * Keeps the resume state for CallbackExecutor.execute. When resumed, it stores the result, marks
 * label and re-enters execute with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for [CallbackExecutor.execute].
 */
class StateMachineContinuation(
    @JvmField val owner: CallbackExecutor,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var target: CallbackExecutor? = null
    @JvmField var callback: ((Any?) -> Any?)? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR sets only the sign bit, so the low bits of label keep the saved step.
        this.label = label or Int.MIN_VALUE
        return owner.execute(null, this)
    }
}
