package unnamed

import androidx.datastore.preferences.core.edit

/** Reset App Data, first part: every download (cancelled, its file deleted) and the stored libraries. */
class RepositoryResetJob(private val viewModel: DownloadViewModel) {
    suspend fun run() {
        val repository = viewModel.repository
        repository.cancelAll()
        // cancelAll persists the empty list in the background; the process may end before that.
        repository.context.filesDataStore.edit { it.remove(DownloadRepository.PERSISTED_FILES_KEY) }
        viewModel.libraryRepository.clear()
    }
}
