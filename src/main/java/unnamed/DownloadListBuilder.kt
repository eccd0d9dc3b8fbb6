/*
 * Fills a LazyListScope with list sections in a fixed order. Section lambdas built from the
 * constructor's state and callbacks are each wrapped by lm with their own key and passed to ck0.h.
 * The file rows go to ck0.i together with items.size. Two sections depend on the LibraryUiState
 * held in uiState.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class DownloadListBuilder(
    private val items: List<*>,
    private val entries: List<*>,
    private val onAction: () -> Unit,
    private val showHeader: Boolean,
    private val headerFocus: FocusRequester,
    private val contentFocus: FocusRequester,
    private val uiState: ItemsState,
    private val onRetry: ActionRunner,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onSelect: ActionRunner,
    private val titleText: DownloadCallback,
    private val subtitleText: DownloadCallback,
    private val showProgress: Boolean,
    private val onCancel: ActionRunner,
    private val focusTarget: FocusRequester,
    private val labelA: DownloadCallback,
    private val expandedState: DownloadCallback,
    private val labelState: DownloadCallback,
    private val menuEntries: List<*>,
    private val onDismiss: ActionRunner,
    private val isLoading: Boolean,
    private val stateB: ItemsState,
    private val stateC: ItemsState,
    private val config: DownloadViewModel,
    private val context: Context,
    private val iconA: DownloadCallback,
    private val iconB: DownloadCallback,
    private val iconC: DownloadCallback,
    private val stateD: ItemsState,
    private val textD: DownloadCallback,
    private val textE: DownloadCallback
) : Function1<LazyListScope, Unit> {

    /**
     * Each check casts uiState.value to LibraryUiState, so that value must be a LibraryUiState or
     * the cast throws.
     */
    override fun invoke(listScope: LazyListScope) {
        ck0.h(listScope, lm(true, -1432974405, LibraryListItem(onAction, showHeader, headerFocus, contentFocus, uiState, 1)))
        // This section is added only when the state holds a library; otherwise it is skipped and
        // the next sections follow directly.
        if ((uiState.value as LibraryUiState).library != null) {
            ck0.h(listScope, lm(true, 1042853462, LibraryListItem(onRetry, showHeader, uiState, scope, listState, 2)))
        }
        ck0.h(listScope, lm(true, 1578704178, HeaderLambda(onSelect, titleText, subtitleText, showHeader, showProgress, scope, listState)))
        ck0.h(listScope, lm(true, -614434573, ActionsLambda(onCancel, focusTarget, labelA, 2)))
        ck0.h(listScope, lm(true, 1487393972, ContentSlotLambda(entries, focusTarget, expandedState, labelState, menuEntries, uiState)))
        // The row count comes from items.size, so an empty items list yields no file rows.
        ck0.i(listScope, items.size, IndexedDispatchLambda(items, 7), lm(true, -561612348, FileItemsLambda(items, onDismiss, isLoading, stateB, labelState, stateC, scope, config, context, iconA, iconB, iconC, stateD, textD, textE)), 4)
        // Example: no entries and three files adds the Empty holder; if entries exist or there are
        // no files, nothing more is added.
        if (entries.isEmpty() && !(uiState.value as LibraryUiState).files.isEmpty()) {
            ck0.h(listScope, EmptyStateHolder.Empty)
        }
    }
}
