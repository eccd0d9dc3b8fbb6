package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Requests focus on the chosen target up to 11 times (attempts 0 to 10), each after a 150ms
 * delay. Does nothing if the state is loading or holds an error, and that state is read once
 * before the loop.
 */
suspend fun retryFocusWithDelay(
    useFirst: Boolean,
    primaryFocus: FocusRequester,
    fallbackFocus: FocusRequester,
    failureFocus: FocusRequester,
    uiState: State<LibraryUiState>
) {
    val state = uiState.value
    if (state.isLoading || state.error != null) return

    var attempt = 0
    val maxRetries = 10
    
    while (attempt <= maxRetries) {
        delay(150L)
        // A run counts as done when either the chosen target or failureFocus takes the request
        val success = try {
            try {
                val target = if (useFirst) primaryFocus else fallbackFocus
                target.requestFocus()
            } catch (e: Exception) {
                // A throwing request still counts as done once failureFocus returns. Only a throw
                // from failureFocus leads to another attempt.
                failureFocus.requestFocus()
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
