/*
 * Runs the stored suspend action with the session and a Colors built from the configured timeout.
 */
package unnamed

class TimedInvokeAction(
    private val action: suspend (MutexGuardedDensity, Colors) -> Unit,
    private val session: MutexGuardedDensity,
    private val config: TimingConfig,
) {
    suspend fun run() {
        val timing = config.timeoutMillis
        action.invoke(session, Colors(timing))
    }
}
