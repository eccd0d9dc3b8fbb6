package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.api.VersionResponse
import com.elretec.tvapp.data.model.FileItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The state of the app's update check, as UpdateCheckAction writes it. */
sealed class UpdateState {
    object CheckingState : UpdateState()
    data class UpdateAvailableState(val response: VersionResponse) : UpdateState()
    object UpToDateState : UpdateState()
    data class ErrorState(val message: String) : UpdateState()
}

/** Sent when the downloaded update APK is not newer than the app, so it is not installed. */
data class InstallAbortedEvent(val apkVersionCode: Int)

class UpdateViewModel(val downloadRepository: DownloadRepository) : ViewModel() {
    val tag = "UpdateViewModel"

    val state = MutableStateFlow<UpdateState>(UpdateState.UpToDateState)
    val event: StateFlow<UpdateState> = state.asStateFlow()

    /** Whether an update is available: the sidebar's "Update Available" item. */
    val updateAvailable: StateFlow<Boolean> = state.map { it is UpdateState.UpdateAvailableState }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val showDialog = MutableStateFlow(false)
    /** Whether the update dialog is shown. */
    val dialogShown: StateFlow<Boolean> = showDialog.asStateFlow()

    /** The update APK's download record: id app_update_<ver> of the version on offer. */
    val fileState: StateFlow<FileItem?> = combine(state, downloadRepository.state) { value, files ->
        (value as? UpdateState.UpdateAvailableState)?.let { files["app_update_${it.response.latestVersion}"] }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val installing = MutableStateFlow(false)

    val events = MutableSharedFlow<InstallAbortedEvent>()

    init {
        viewModelScope.launch { UpdateCheckAction(this@UpdateViewModel)() }
    }

    fun showUpdateDialog() { showDialog.value = true }

    fun dismissUpdateDialog() { showDialog.value = false }
}
