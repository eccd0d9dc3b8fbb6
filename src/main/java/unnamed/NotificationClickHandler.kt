/*
 * Click callback that reads the view model's current notification and, if there is one, dismisses
 * it in a coroutine.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.model.Notification
import kotlinx.coroutines.launch

/** Click action that dismisses the notification currently held by [viewModel]. */
class NotificationClickHandler(val viewModel: NotificationViewModel, val mode: Int) : () -> Unit {
    override fun invoke() {
        // Every mode performs the same dismissal.
        when (mode) {
            0 -> {
                // Read at click time; when it is null, the click does nothing.
                val current: Notification? = viewModel.notification.value
                if (current != null) {
                    // Launched in viewModelScope, so the suspending dismiss is cancelled if the
                    // view model is cleared.
                    viewModel.viewModelScope.launch { viewModel.dismiss(current) }
                }
            }
            else -> {
                val current: Notification? = viewModel.notification.value
                if (current != null) {
                    viewModel.viewModelScope.launch { viewModel.dismiss(current) }
                }
            }
        }
    }
}
