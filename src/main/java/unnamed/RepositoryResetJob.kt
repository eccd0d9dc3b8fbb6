package unnamed

import androidx.datastore.preferences.core.edit

/** Reset App Data, first part: every download (cancelled, its file deleted) and the stored libraries. */
class RepositoryResetJob(private val viewModel: DownloadViewModel) {
    suspend fun run() {
        val repository = viewModel.repository
        repository.cancelAll()
        // cancelAll leaves finished and failed records: they go with their files.
        repository.files.keys.toList().forEach { repository.deleteFile(it) }
        // The empty list is persisted in the background; the process may end before that.
        repository.context.filesDataStore.edit { it.remove(DownloadRepository.PERSISTED_FILES_KEY) }
        viewModel.libraryRepository.clear()
    }
}
