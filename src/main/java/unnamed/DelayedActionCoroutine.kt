package unnamed

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedActionCoroutine(
    private val focusRequester: FocusRequester,
    private val pendingItems: ItemsState,
    private val isDone: DownloadCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (pendingItems.value.isEmpty() || isDone.value) return

        // Nothing pending, or already done: returns without waiting.
        delay(150L)

        try {
            focusRequester.requestFocus()
            // isDone is set only after requestFocus returns; a thrown Exception leaves it false.
            isDone.value = true
        } catch (_: Exception) {
            // Silently fail
        }
    }
}
