/*
 * Removes one notification through the owner's repository, then clears the owner's state to null.
 */
package unnamed

import com.elretec.tvapp.data.model.Notification

class DismissNotificationAction(
    private val owner: NotificationViewModel,
    private val notification: Notification,
) {
    suspend fun run() {
        owner.repository.dismissNotification(notification.id)
        owner.state.value = null
    }
}
