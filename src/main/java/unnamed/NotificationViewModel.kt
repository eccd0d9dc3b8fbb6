package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.model.Notification
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NotificationViewModel(val repository: NotificationRepository) : ViewModel() {
    /** The notification shown as a popup, if any. */
    val state = MutableStateFlow<Notification?>(null)
    val notification: StateFlow<Notification?> = state.asStateFlow()

    val items: StateFlow<List<Notification>> = repository.notifications

    /** Whether a notification is newer than the last time the list was read. */
    val unreadCount = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            repository.fetchNotifications()
            val last = repository.getLastReadTimestamp()
            unreadCount.value = items.value.any { it.timestamp > last }
        }
    }

    suspend fun dismiss(notification: Notification) {
        DismissNotificationAction(this, notification).run()
    }
}
