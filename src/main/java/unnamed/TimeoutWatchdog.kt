/*
 * Picks the next expired entry in a linked list that starts at WatchdogTimeout.head, and waits on
 * WatchdogTimeout.condition while none has expired. It returns the unlinked expired node, null
 * after a wait, or head itself after a full idle timeout with an empty list.
 */
package unnamed

import java.util.concurrent.TimeUnit

class TimeoutWatchdog {
    companion object {
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): WatchdogTimeout? {
            val head = WatchdogTimeout.head
            val next = head!!.next
            // Empty list: the wait can end early, so both emptiness and elapsed time are checked
            // again afterwards.
            if (next == null) {
                val startNanos = System.nanoTime()
                WatchdogTimeout.condition.await(
                    WatchdogTimeout.IDLE_TIMEOUT_MILLIS,
                    TimeUnit.MILLISECONDS
                )
                val currentHead = WatchdogTimeout.head
                // Idle for the whole timeout: hand back the head to signal the watchdog may stop
                return if (currentHead!!.next == null &&
                    System.nanoTime() - startNanos >= WatchdogTimeout.IDLE_TIMEOUT_NANOS
                ) {
                    WatchdogTimeout.head
                } else {
                    null
                }
            }
            // Only the first node after head is examined, as the earliest deadline.
            val remaining = next.remainingNanos(System.nanoTime())
            if (remaining > 0L) {
                WatchdogTimeout.condition.await(remaining, TimeUnit.NANOSECONDS)
                return null
            }
            val currentHead = WatchdogTimeout.head
            // Unlinks the expired node: head skips it and its own next is cleared.
            currentHead!!.next = next.next
            next.next = null
            return next
        }
    }
}
