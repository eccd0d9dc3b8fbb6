package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.model.TrendingApp
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The trending ("Top Apps") view model: the top matches, the download counts by file id, and
 * the loading and error state of [repository]. The list is fetched once when it is created.
 */
class TrendingViewModel(
    private val repository: TrendingLibraryMatcher
) : ViewModel() {

    val topApps: StateFlow<List<TrendingApp>> = repository.matchedEntriesFlow
    val downloadCounts: StateFlow<Map<String, Int>> = repository.downloadCountsFlow
    val isLoading: StateFlow<Boolean> = repository.isLoadingFlow
    val error: StateFlow<String?> = repository.lastErrorFlow

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch { repository.refresh() }
    }
}
