/*
 * Backs a downloads screen by forwarding each action to DownloadRepository, recording PostHog
 * events for start, cancel and delete, and queueing a short user message. The repository's
 * download list is combined with the selected filter into filteredFiles, which is recomputed
 * whenever either one changes. Messages go out on a shared flow that the UI collects for one-off
 * notices.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus
import com.posthog.PostHog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The downloads screen's filter chips. */
enum class FilterType(val label: String) { ALL("All"), ACTIVE("Active"), COMPLETED("Completed"), FAILED("Failed") }

class DownloadViewModel(
    val repository: DownloadRepository,
    val libraryRepository: LibraryRepository,
) : ViewModel() {

    /** Exposed only as a read-only StateFlow to callers. */
    val files: StateFlow<List<FileItem>> = repository.downloads

    /**
     * There is no replay or extra buffer, so a message emitted while no one is collecting is
     * dropped rather than kept for later collectors.
     */
    private val _events = MutableSharedFlow<String>()
    val events: SharedFlow<String> = _events.asSharedFlow()

    private val _filter = MutableStateFlow(FilterType.ALL)
    val filter: StateFlow<FilterType> = _filter.asStateFlow()

    /**
     * Upstream stays active for 5 seconds after the last collector leaves, so a short gap between
     * collectors does not restart the combine. Until the first combined value arrives, collectors
     * see an empty list.
     */
    val filteredFiles: StateFlow<List<FileItem>> = combine(files, _filter) { all, f -> applyFilter(all, f) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun startDownload(url: String, fileName: String?, fileId: String?) {
        repository.enqueueDownload(url, fileName, fileId)
        // A null fileName is sent as an empty string in the analytics properties.
        PostHog.capture("app download started", properties = mapOf("file_name" to (fileName ?: ""), "file_url" to url))
        emitMessage("Download started")
    }

    fun pauseDownload(fileId: String) {
        repository.pauseDownload(fileId)
        emitMessage("Download paused")
    }

    fun cancelDownload(fileId: String) {
        repository.cancelDownload(fileId)
        PostHog.capture("app download cancelled", properties = mapOf("file_id" to fileId))
        emitMessage("Download cancelled")
    }

    fun deleteDownload(fileId: String) {
        // The analytics event and the message fire only when the repository reports that the
        // delete succeeded.
        if (repository.deleteFile(fileId)) {
            PostHog.capture("app download deleted", properties = mapOf("file_id" to fileId))
            emitMessage("Download deleted")
        }
    }

    fun openFile(fileId: String) {
        repository.openFile(fileId)
    }

    fun setFilter(filter: FilterType) {
        _filter.value = filter
    }

    private fun applyFilter(all: List<FileItem>, filter: FilterType): List<FileItem> = when (filter) {
        FilterType.ALL -> all
        // Active means pending, downloading or paused. A CANCELLED file is not listed here; it
        // appears under Failed instead.
        FilterType.ACTIVE -> all.filter { it.status == FileStatus.PENDING || it.status == FileStatus.DOWNLOADING || it.status == FileStatus.PAUSED }
        FilterType.COMPLETED -> all.filter { it.isComplete }
        FilterType.FAILED -> all.filter { it.isFailed || it.status == FileStatus.CANCELLED }
    }

    fun emitMessage(message: String) {
        // emit is a suspending call, so it runs in a coroutine tied to the ViewModel's scope and
        // is lost if that scope is cleared first.
        viewModelScope.launch { _events.emit(message) }
    }

}
