/*
 * Holds the Store screen's state in one MutableStateFlow. loadLibrary hands the loading work to
 * LoadLibraryJob, while category and sort choices only copy the state.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.model.LibraryFileSortOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LibraryViewModel(
    val repository: LibraryRepository,
) : ViewModel() {

    /** The codes opened before, kept by the repository with their libraries. */
    val codeCache = repository

    val state = MutableStateFlow(LibraryUiState())

    /**
     * Each call launches its own job in viewModelScope, and the job is cancelled when the view
     * model is cleared.
     */
    fun loadLibrary(code: String, forceRefresh: Boolean = false) {
        viewModelScope.launch { LoadLibraryJob(this@LibraryViewModel, code, forceRefresh).run() }
    }

    /**
     * copy keeps the loaded files, and entries re-filters them by the new category.
     */
    fun selectCategory(category: String) {
        state.value = state.value.copy(category = category)
    }

    fun selectSort(option: LibraryFileSortOption) {
        state.value = state.value.copy(sortOption = option)
    }
}
