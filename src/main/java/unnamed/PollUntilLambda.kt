/*
 * Suspends while reading changes from the scope and returns the first one whose uptime is at least
 * 40 ms after firstUp.
 */
package unnamed

class PollUntilLambda(
    private val firstUp: TimingConfig
) {
    suspend operator fun invoke(scope: TimeoutSource): TimingConfig {
        val firstUpTime = firstUp.uptimeMillis
        scope.configuration().timeoutMillis()
        // minUptime is 40 ms after firstUp's uptime: 1000 gives 1040; earlier changes are
        // skipped.
        val minUptime = firstUpTime + DOUBLE_TAP_MIN_TIME_MS

        var change: TimingConfig

        // With minUptime 1040, changes at 1010 and 1039 are read and dropped, and a change at 1040
        // is returned.
        do {
            change = scope.awaitChange()
        } while (change.uptimeMillis < minUptime)

        return change
    }

    companion object {
        private const val DOUBLE_TAP_MIN_TIME_MS = 40L
    }
}
