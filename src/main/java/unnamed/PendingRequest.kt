/*
 * Pairs a bounds provider with the suspended continuation of a waiting request, and renders both
 * as text for debugging.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineName

/**
 * A queued request, with [toString] describing it.
 *
 * @property boundsProvider Provides the current bounds of the request.
 */
class PendingRequest(
    boundsProvider: CurrentBoundsProvider,
    continuation: CancellableContinuation<Unit>,
) {
    val boundsProvider: () -> Any? = boundsProvider
    val continuation: CancellableContinuation<Unit> = continuation

    override fun toString(): String {
        // This is null when the continuation's context has no CoroutineName, and then the
        // bracketed name is left out.
        val coroutineName = continuation.context[CoroutineName]?.name

        return buildString {
            append("Request@")
            // The identity hash is printed in hexadecimal, so a hash of 255 appears as "ff".
            append(hashCode().toString(16))
            if (coroutineName != null) {
                append("[")
                append(coroutineName)
                append("]")
            }
            append("(")
            append("currentBounds()=")
            // The provider is called again on each toString, so the text shows the bounds at that
            // moment, not at construction.
            append(boundsProvider())
            append(", ")
            append("continuation=")
            append(continuation)
            append(")")
        }
    }
}
