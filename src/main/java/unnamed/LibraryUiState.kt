package unnamed

import com.elretec.tvapp.data.model.Library
import com.elretec.tvapp.data.model.LibraryFile
import com.elretec.tvapp.data.model.LibraryFileCategories
import com.elretec.tvapp.data.model.LibraryFileSortOption

/**
 * UI state for the Store screen: the library opened by code and the files it shows.
 */
data class LibraryUiState(
    val library: Library? = null,
    val files: List<LibraryFile> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val isOffline: Boolean = false,
    val isRefreshing: Boolean = false,
    val wasCachedAtStartup: Boolean = false,
    val category: String = LibraryFileCategories.ALL,
    val sortOption: LibraryFileSortOption = LibraryFileSortOption.NEWEST_FIRST,
) {
    /** The files of the chosen category, in the chosen order. */
    val entries: List<LibraryFile>
        get() = files
            .filter { category == LibraryFileCategories.ALL || category in it.categories }
            .let { list ->
                when (sortOption) {
                    LibraryFileSortOption.NEWEST_FIRST -> list.sortedByDescending { it.updatedAt }
                    LibraryFileSortOption.OLDEST_FIRST -> list.sortedBy { it.updatedAt }
                    LibraryFileSortOption.A_TO_Z -> list.sortedBy { it.name.lowercase() }
                    LibraryFileSortOption.Z_TO_A -> list.sortedByDescending { it.name.lowercase() }
                }
            }
}
