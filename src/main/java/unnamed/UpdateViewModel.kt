package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.api.VersionResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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

class UpdateViewModel : ViewModel() {
    val tag = "UpdateViewModel"

    val state = MutableStateFlow<UpdateState>(UpdateState.UpToDateState)
    val event: StateFlow<UpdateState> = state.asStateFlow()

    /** Whether an update is available: the sidebar's "Update Available" item. */
    val updateState: StateFlow<Boolean> = state.map { it is UpdateState.UpdateAvailableState }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val showDialog = MutableStateFlow(false)
    /** Whether the update dialog is shown. */
    val notifications: StateFlow<Boolean> = showDialog.asStateFlow()

    init {
        viewModelScope.launch { UpdateCheckAction(this@UpdateViewModel)() }
    }

    fun showUpdateDialog() { showDialog.value = true }

    fun dismissUpdateDialog() { showDialog.value = false }
}
