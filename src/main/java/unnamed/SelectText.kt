package unnamed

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
