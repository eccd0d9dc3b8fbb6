/*
 * Keeps the resume state for LibraryRepository.execute: each resume stores the result, sets the
 * sign bit of labelBits and calls execute again with the repository and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation used to resume [LibraryRepository.execute].
 */
class StateContinuation(
    val outer: LibraryRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var nodeState: LibraryRepository? = null

    var lastResult: Any? = null

    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result.value
        // Setting the sign bit leaves the lower bits unchanged.
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return LibraryRepository.execute(outer, this)
    }
}
