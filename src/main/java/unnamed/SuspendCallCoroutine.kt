/*
 * Coroutine body that passes the stored RequestConfig to the source's emit each time it runs, and
 * returns when emit returns.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class SuspendCallCoroutine(
    private val interactionSource: InteractionHolder,
    private val request: RequestConfig
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if interactionSource is not a SuspendingSource.
        val source = interactionSource as SuspendingSource
        source.emit(request)
    }
}
