/*
 * Suspends while a CollectJob built for owner runs inside a child coroutine scope.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

class CollectLaunchedScope(val owner: ScreenViewModel) {
    suspend operator fun invoke(scope: CoroutineScopeHolder) {
        coroutineScope(CollectJob(scope, owner, null))
    }
}
