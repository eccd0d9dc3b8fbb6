package unnamed

import androidx.datastore.preferences.core.edit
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
            // The first notification whose popup was never shown pops up, once.
            val popup = items.value.firstOrNull { !repository.hasSeenPopup(it.id) }
            if (popup != null) {
                repository.markPopupSeen(popup.id)
                state.value = popup
            }
        }
    }

    /** The notifications screen was opened: everything it lists counts as read. */
    suspend fun markAllRead() {
        val newest = items.value.maxOfOrNull { it.timestamp } ?: return
        repository.markAllRead(maxOf(newest, repository.getLastReadTimestamp()))
        unreadCount.value = false
    }

    suspend fun dismiss(notification: Notification) {
        DismissNotificationAction(this, notification).run()
    }

    suspend fun clearAll() {
        repository.clearNotifications()
        state.value = null
        unreadCount.value = false
    }

    /** Reset App Data: forget dismissed, read and seen notifications. */
    suspend fun reset() {
        repository.context.notificationDataStore.edit { it.clear() }
        repository._notifications.value = emptyList()
        state.value = null
        unreadCount.value = false
    }
}
