/*
 * Reacts to focus events for a text field, and only when the event's focus differs from the stored
 * state. It then records the new focus, attaches or detaches text input, and starts a
 * bring-into-view task when focus is gained. It clears the selection when focus is lost.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TextFieldFocusHandler(
    val state: FieldState,
    val textInputService: InputService?,
    val enabled: Boolean,
    val readOnly: Boolean,
    val value: FieldValue,
    val imeOptions: ImeConfig,
    val offsetMapping: OffsetMapper,
    val selectionManager: SelectionTracker,
    val scope: CoroutineScope,
    val bringIntoViewRequester: ViewRequester
) : (FocusEvent) -> Unit {
    override fun invoke(event: FocusEvent) {
        val wasFocused = state.hasFocus()
        // The event must be a FocusStatus; any other FocusEvent fails the cast.
        val status = event as FocusStatus
        if (wasFocused != status.isFocused()) {
            val isFocused = status.isFocused()
            // Set before the attach check below, which calls hasFocus() again.
            state.focusFlag.value = isFocused
            if (textInputService != null) {
                // Input is attached only when focused, enabled and not read-only. Every other case,
                // including focus loss, detaches.
                if (state.hasFocus() && enabled && !readOnly) {
                    ComposeRuntime.attachInput(textInputService, state, value, imeOptions, offsetMapping)
                } else {
                    ComposeRuntime.detachInput(state)
                }
                // The reveal task starts only when focus is gained, an input service exists and a
                // layout is present. With a null layout nothing is revealed.
                if (status.isFocused()) {
                    val layout = state.layout()
                    if (layout != null) {
                        scope.launch(
                            block = FocusRevealTask(bringIntoViewRequester, value, state, layout, offsetMapping, null)
                                as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            // Losing focus clears the selection even when textInputService is null.
            if (!status.isFocused()) {
                selectionManager.clearSelection(null)
            }
        }
    }
}
