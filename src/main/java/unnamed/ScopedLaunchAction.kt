/*
 * Halves a packed playback size, stores the result in the engine's size state, then runs a
 * ScopedBlock inside a child coroutine scope.
 */
package unnamed

class ScopedLaunchAction(
    private val engine: PlayerEngine,
) {
    suspend fun run(scope: CoroutineScopeHolder) {
        val size = (scope as PlaybackState).size
        // The packed Long holds one value in its upper 32 bits and another in its lower 32; each
        // is halved separately.
        val half = ComposeHelpers.halfSize(
            (size shr 32).toInt() / 2,
            size.toInt() / 2,
        )
        val expected = ComposeRuntime.pack((half shr 32).toInt(), half.toInt())
        engine.sizeState.value = expected
        val progressJob = ProgressJob(engine)
        val dispatcher = LambdaDispatcher(1, engine)
        val guardedScope = MutexGuardedDensity(scope)
        val scopedJob = ScopedBlock(scope, progressJob, dispatcher, guardedScope)
        kotlinx.coroutines.coroutineScope { scopedJob.run(this) }
    }
}
