/*
 * Two lazy-list item composables read the current LibraryUiState. The first derives header figures
 * and hands them to LibraryHeader. The second shows LibraryContent and throws if library is null.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.LibraryListItem(
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    focusRequester: FocusRequester,
    focusTarget: FocusRequester,
    uiState: State<LibraryUiState>
) {
    val name = uiState.value.library?.name ?: "Library"
    val entryCount = uiState.value.entries.size
    // Categories from all files are gathered, made distinct, then counted. With no library the
    // count is 0.
    val categoryCount = uiState.value.library?.files?.let { files ->
        val categories = ArrayList<Any?>()
        for (file in files) {
            categories.addAll(file.categories)
        }
        // For example, files with categories [a, b] and [b, c] give 3.
        categories.distinct()
    }?.size ?: 0
    val updatedAt = uiState.value.library?.updatedAt ?: 0L

    // Attaching focusRequester to the header lets callers move focus onto it.
    val focused = Modifier.focusRequester(focusRequester)

    LibraryHeader(
        name,
        entryCount,
        categoryCount,
        updatedAt,
        onRefresh,
        isRefreshing,
        focused
    )
}

@Composable
fun LazyItemScope.LibraryContentItem(
    focusRequester: FocusRequester,
    isLoading: Boolean,
    uiState: State<LibraryUiState>,
    scope: CoroutineScope,
    target: LazyListState
) {
    // The last argument is a callback that scrolls the list to item index 2 in the given scope.
    // While loading, null is passed, so no scroll action is offered.
    LibraryContent(
        uiState.value.library!!,
        Modifier.padding(vertical = 8.dp),
        focusRequester,
        null,
        if (!isLoading) { { scope.launch { target.animateScrollToItem(2) } } } else null
    )
}
