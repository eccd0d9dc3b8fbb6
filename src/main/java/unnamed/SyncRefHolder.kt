/*
 * Holds an atomic pending reference, initially null, and a mutex for writes.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.sync.Mutex

class SyncRefHolder {
    val pendingRef: AtomicReference<Any?> = AtomicReference(null)
    val writeMutex: Mutex = Mutex()
}
