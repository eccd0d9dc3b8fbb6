/*
 * Always draws the main screen through ScreenComposables.mainContent. It adds a notification
 * dialog only when hasNotification holds true and notificationState holds a Notification. The
 * dialog's click handler wraps the NotificationViewModel. The whole body is skipped when the flags
 * show no change and the composer allows it.
 */
package unnamed

import com.elretec.tvapp.data.model.Notification

// Draws the main screen and, while a notification is shown, its dialog.
class NotificationContent(
    val ui: ScreenNavigator,
    val navigation: ScreenState,
    val actions: DownloadViewModel,
    val playback: UpdateViewModel,
    val onDismiss: NotificationViewModel,
    val settings: TrendingViewModel,
    val hasNotification: DownloadCallback,
    notificationState: DownloadCallback
) : Function2<Any, Any, Unit> {

    /**
     * The parameter is a DownloadCallback but the field is typed ItemsState, which compiles only
     * because DownloadCallback is an ItemsState.
     */
    val notificationState: ItemsState = notificationState

    override fun invoke(composer: Any, changed: Any) {
        val composerHandle = composer as ComposerHandle
        // For example, changed 2 gives 2 and 11 = 2, so it may skip, while changed 0 gives 0 and
        // always draws.
        if (((changed as Number).toInt() and 11) == 2 && (composerHandle as ComposeComposer).canSkip()) {
            composerHandle.skipToGroupEnd()
        } else {
            ScreenComposables.mainContent(
                ui,
                navigation,
                actions,
                playback,
                onDismiss,
                settings,
                true,
                composerHandle,
                1872456
            )
            // The cast to Boolean throws if the value holds anything else.
            if (hasNotification.value as Boolean) {
                val notification = notificationState.value as Notification?
                if (notification != null) {
                    ScreenComposables.notificationDialog(notification, NotificationClickHandler(onDismiss, 1), composerHandle, 0)
                }
            }
        }
    }
}
