/*
 * Runs a suspend block inside a fresh coroutine scope by handing it to LockedCoroutine with the
 * owner's sync reference and read-write state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class SyncCoroutineLambda(
    val owner: ScopeHolder,
    val stateStore: DataStoreScope,
    val block: suspend CoroutineScope.() -> Unit,
) {
    suspend operator fun invoke() {
        // Both values are read from owner once, before the scope opens.
        val syncRef = owner.syncRef
        val readWriteState = owner.readWriteState
        val lockedAction: suspend CoroutineScope.() -> Unit = {
            block(this)
        }
        coroutineScope {
            LockedCoroutine(
                stateStore = stateStore,
                syncRef = syncRef,
                action = lockedAction,
                readWriteState = readWriteState,
            )
        }
    }
}
