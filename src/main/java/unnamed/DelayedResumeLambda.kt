/*
 * Waits the given delay, then fails the waiter's pending continuation, if one is set, with a
 * DelayTimeoutException holding that delay.
 */
package unnamed

internal class DelayedResumeLambda(val delayMillis: Long, val waiter: TimeoutSource) {
    suspend fun resumeAfterDelay() {
        kotlinx.coroutines.delay(delayMillis - 1)
        kotlinx.coroutines.delay(1)
        val cont = waiter.continuation
        if (cont != null) {
            cont.resumeWith(Result.failure(DelayTimeoutException(delayMillis)))
        }
    }
}
