package unnamed

import androidx.datastore.preferences.core.edit

/** Reset App Data, second part: the notification store and the settings (DownloadStore). */
class SettingsResetJob(private val viewModel: NotificationViewModel) {
    suspend fun run() {
        viewModel.reset()
        viewModel.repository.context.filesDataStore.edit {
            it.remove(DownloadStore.autoResume)
            it.remove(DownloadStore.notifications)
        }
    }
}
