/*
 * Suspends for five seconds without blocking a thread, then sets the shared state value to true.
 */
package unnamed

import kotlinx.coroutines.delay

class DelayedEnableAction(private val state: DownloadCallback) {
  suspend operator fun invoke() {
    delay(5000)
    state.value = true
  }
}
