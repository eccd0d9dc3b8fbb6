package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Building the lambda collects nothing; collection starts only when the producer runs the block.
 */
fun <T> collectFlow(
    context: CoroutineContext,
    flow: Flow<T>
): suspend ValueProducerScope<T>.() -> Unit = {
    if (context == EmptyCoroutineContext) {
        // No context given: collect directly into the producer
        flow.collect(ValueCollector(this, 0))
    } else {
        // We have an actual context switch here
        @Suppress("UNCHECKED_CAST")
        withContext(context, ContextCollectLambda(flow, this, null) as suspend CoroutineScope.() -> Unit)
    }
}
