package unnamed

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Requests focus once after a short delay and then hides the state.
 */
public class DelayedResetCoroutine public constructor(@JvmField public val focusRequester: FocusRequester, @JvmField public val visibleState: MutableStateHolder)
{
    public suspend fun invoke()
    {
        // Does nothing when the state is already false.
        if ((!(visibleState.value as Boolean)))
            return
        // The 100 ms wait happens before focus is requested. visibleState is cleared afterwards
        // even if requestFocus throws an Exception.
        delay(100L)
        try
        {
            focusRequester.requestFocus()
        }
        catch (e: Exception)
        {
            // failures are ignored; the state is reset regardless
        }
        visibleState.value = false
    }
}
