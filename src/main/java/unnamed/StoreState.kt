package unnamed

import com.elretec.tvapp.data.model.Library

/**
 * UI state for the Store screen
 */
data class StoreState(
    val library: Library?,
    val files: List<LibraryFile>,
    val isLoading: Boolean,
    val error: String?,
    val showDetails: Boolean,
    val isNew: Boolean,
    val isBannerDismissed: Boolean,
)
