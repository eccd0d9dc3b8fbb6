package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VisibilityChangeHandler(
    val tooltipState: FieldState,
    val anchor: InputService?,
    val includeAnchorBounds: Boolean,
    val isTriggerAttached: Boolean,
    val placement: FieldValue,
    val splitInPlacement: ImeConfig,
    val canBeVisible: OffsetMapper,
    val tracker: SelectionTracker,
    val scope: CoroutineScope,
    val anchorLayoutResult: ViewRequester
) : (FocusEvent) -> Unit {
    override fun invoke(p1: FocusEvent) {
        val tooltipState = this.tooltipState
        val wasFocused = tooltipState.hasFocus()
        val status = p1 as FocusStatus
        // Acts only on a real focus change. Events that repeat the current focus state do nothing.
        if (wasFocused != status.isFocused()) {
            val isFocused = status.isFocused()
            tooltipState.focusFlag.value = isFocused
            val anchor = this.anchor
            if (anchor != null) {
                // Input is attached only when focused, anchor bounds are included and no trigger
                // is attached. Every other case, including focus loss, detaches.
                if (tooltipState.hasFocus() && includeAnchorBounds && !isTriggerAttached) {
                    ComposeRuntime.attachInput(anchor, tooltipState, placement, splitInPlacement, canBeVisible)
                } else {
                    ComposeRuntime.detachInput(tooltipState)
                }
                if (status.isFocused()) {
                    val layout = tooltipState.layout()
                    // The reveal task is launched only on gaining focus with a layout available.
                    // Without a layout, nothing more happens.
                    if (layout != null) {
                        scope.launch(
                            block = FocusRevealTask(anchorLayoutResult, placement, tooltipState, layout, canBeVisible, null)
                                as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            // Losing focus clears the selection even when anchor is null.
            if (!status.isFocused()) {
                tracker.clearSelection(null)
            }
        }
    }
}
