package unnamed

import kotlinx.coroutines.sync.Mutex

internal class MutexGuardedDensity(
    private val delegate: iv
) : iv by delegate, MutexDensity {

    private val mutex = Mutex()
    // Setting either one releases the mutex resetLocked holds, so a waiting awaitFlag returns.
    var hasFlag = false
        set(value) { field = value; if (value && mutex.isLocked) mutex.unlock() }
    var isPending = false
        set(value) { field = value; if (value && mutex.isLocked) mutex.unlock() }

    suspend fun awaitFlag(): Boolean {
        // Locking then unlocking waits for the current holder. If a flag is set or pending, it
        // returns at once.
        if (!hasFlag && !isPending) {
            // Wait until the current lock holder releases the mutex
            mutex.lock()
            mutex.unlock()
        }
        return hasFlag
    }

    suspend fun resetLocked() {
        // Returns still holding the mutex, so awaitFlag blocks until a flag is set.
        mutex.lock()
        hasFlag = false
        isPending = false
    }
}
