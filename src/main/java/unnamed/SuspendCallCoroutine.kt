package unnamed

import kotlinx.coroutines.CoroutineScope

internal class SuspendCallCoroutine(
    private val manager: InteractionHolder,
    private val request: RequestConfig
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if manager is not a SuspendingSource.
        val source = manager as SuspendingSource
        source.emit(request)
    }
}
