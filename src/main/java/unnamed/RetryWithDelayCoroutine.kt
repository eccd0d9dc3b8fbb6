package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Runs the chosen action up to 11 times (attempts 0 to 10), each after a 150ms delay. Does nothing
 * if the state is loading or holds an error, and that state is read once before the loop.
 */
suspend fun RetryWithDelayCoroutine(
    useFirst: Boolean,
    primaryAction: FocusRequester,
    fallbackAction: FocusRequester,
    onFailure: FocusRequester,
    stateFlow: State<LibraryUiState>
) {
    val state = stateFlow.value
    if (state.isLoading || state.error != null) return

    var attempt = 0
    val maxRetries = 10
    
    while (attempt <= maxRetries) {
        delay(150L)
        // A run counts as done when either the chosen action or the failure handler completes
        val success = try {
            try {
                val targetAction = if (useFirst) primaryAction else fallbackAction
                targetAction.requestFocus()
            } catch (e: Exception) {
                // A throwing action still counts as done once onFailure returns. Only a throw from
                // onFailure leads to another attempt.
                onFailure.requestFocus()
            }
            true
        } catch (fallbackError: Exception) {
            false
        }

        if (success) return
        // When all attempts fail, the function returns without signalling it.
        attempt++
    }
}
