package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import java.util.ArrayList

import kotlin.collections.CollectionsKt

import kotlinx.coroutines.CoroutineScope

/**
 * Applies a selection request. Offsets that are not relative to the original text are mapped first.
 * Returns whether a new selection was passed on to [controller].
 */
fun selectText(
    mapper: OffsetMapper,
    enabled: Boolean,
    value: TextValue,
    state: EditState,
    controller: EditController,
    start: Int,
    end: Int,
    relativeToOriginal: Boolean
): Boolean {
    var selectionStart = start
    var selectionEnd = end
    // Offsets that are not relative to the original text go through mapper before any range check.
    if (!relativeToOriginal) {
        selectionStart = mapper.mapOffset(selectionStart)
    }
    if (!relativeToOriginal) {
        selectionEnd = mapper.mapOffset(selectionEnd)
    }
    var handled = false
    if (enabled) {
        val current = value.selection
        // The selection packs start in the high 32 bits and end in the low 32. An unchanged
        // selection returns false and leaves state untouched.
        if (selectionStart != (current shr 32).toInt() || selectionEnd != (current and 0xffffffffL).toInt()) {
            // Reversed ranges are allowed. The smaller end must not be negative, and the larger
            // must not exceed the text length.
            if (selectionStart.coerceAtMost(selectionEnd) >= 0) {
                val text = value.text
                if (selectionStart.coerceAtLeast(selectionEnd) <= text.content.length) {
                    // A mapped, non-empty range turns on selection mode; every other case hides
                    // the handles.
                    if (!relativeToOriginal && selectionStart != selectionEnd) {
                        state.setSelectionMode(true)
                    } else {
                        state.setHandlesVisible(false)
                        state.setHandleState(HandleMode.None)
                    }
                    controller.onValueChange.invoke(
                        TextValue(text, CoroutineUtils.packRange(selectionStart, selectionEnd), null)
                    )
                    handled = true
                } else {
                    state.setHandlesVisible(false)
                    state.setHandleState(HandleMode.None)
                }
            } else {
                state.setHandlesVisible(false)
                state.setHandleState(HandleMode.None)
            }
        }
    }
    return handled
}

@Composable
fun ItemScope.LibraryListItem(
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    focusRequester: FocusHandle,
    focusTarget: FocusHandle,
    uiState: ObservableState<LibraryUiState>
) {
    val name = uiState.value.library?.name ?: "Library"
    val entryCount = uiState.value.entries.size
    // Categories from all files are gathered, passed through CollectionsKt.f, then counted. With
    // no library the count is 0.
    val categoryCount = uiState.value.library?.files?.let { files ->
        val categories = ArrayList<Any?>()
        for (file in files) {
            CollectionsKt.a(categories, file.categories)
        }
        CollectionsKt.f(categories)
    }?.size ?: 0
    val updatedAt = uiState.value.library?.updatedAt ?: 0L

    val focused = androidx.compose.ui.focus.a.e(EmptyModifier.INSTANCE, focusRequester)
    val onFocusChanged = remember(focusTarget) { SimpleCallback(16, focusTarget) }

    LibraryHeader(
        name,
        entryCount,
        categoryCount,
        updatedAt,
        onRefresh,
        isRefreshing,
        androidx.compose.ui.focus.a.c(focused, onFocusChanged)
    )
}

@Composable
fun ItemScope.LibraryContentItem(
    focusRequester: FocusHandle,
    isLoading: Boolean,
    uiState: ObservableState<LibraryUiState>,
    scope: CoroutineScope,
    target: ActionTarget
) {
    // This throws if the library is null. The click callback is left out while loading.
    LibraryContent(
        uiState.value.library!!,
        androidx.compose.foundation.layout.a.m(EmptyModifier.INSTANCE, 0.0f, 8, 1),
        focusRequester,
        null,
        if (!isLoading) ScopedCallback(22, scope, target) else null
    )
}
