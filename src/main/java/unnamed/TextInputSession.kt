/*
 * Pushes a new editor value from a session into the Android input state holder and on to the input
 * method. Only the session currently held in the registry acts; any other session does nothing. It
 * stores the value on the holder and on each live connection, and clears the cached cursor anchor
 * data. It then sends the input method one of three updates: a selection update when the value is
 * unchanged, a restartInput when the text or the composition changed, or per-connection
 * extracted-text and selection updates otherwise.
 */
package unnamed

/**
 * An input session registered in a [SessionRegistry]; only the currently registered
 * session forwards editor state changes to the input method.
 */
class TextInputSession(
    val sessionRegistry: SessionRegistry,
    val stateHolder: InputStateHolder
) {
    /** Stores [newValue] as the editor value and tells the input method what changed. */
    fun updateState(oldValue: TextFieldValue?, newValue: TextFieldValue) {
        // Only the registry's current session may write; a stale session returns without touching
        // the holder.
        if (sessionRegistry.current.get() == this) {
            val holder = stateHolder as AndroidInputStateHolder
            val newSelection = newValue.selection
            // Compared with the holder's previous value, so this must run before the holder is
            // overwritten below.
            val sameSelection = holder.value.selection == newSelection
            val composition = newValue.composition
            // True when the selection or the composition differs from the holder's previous value,
            // for example the same selection with composition 2..5 where there was none before.
            val selectionChanged = !(sameSelection && holder.value.composition == composition)

            holder.value = newValue
            val connections = holder.connections
            // A connection whose reference has been cleared is skipped.
            for (index in 0 until connections.size) {
                connections[index].get()?.value = newValue
            }

            // Cached cursor anchor data no longer matches the new value.
            val cursorController = holder.cursorAnchorController
            cursorController.textFieldValue = null
            cursorController.offsetMapping = null
            cursorController.textLayoutResult = null
            cursorController.transform = CursorTransforms.none
            cursorController.innerTextFieldBounds = null
            cursorController.decorationBoxBounds = null

            val inputMethod = holder.inputMethodController
            // With equal old and new values, the input method hears only about a selection or
            // composition that differs from what the holder had.
            if (oldValue == newValue) {
                if (selectionChanged) {
                    val controller = inputMethod as InputMethodControllerImpl
                    // A candidates range of -1, -1 tells the input method there is no composition.
                    controller.manager.value.updateSelection(
                        controller.view,
                        newSelection.start,
                        newSelection.end,
                        holder.value.composition?.start ?: -1,
                        holder.value.composition?.end ?: -1
                    )
                }
            } else if (oldValue != null && (
                    oldValue.text != newValue.text ||
                        oldValue.selection == newSelection && oldValue.composition != composition)
            ) {
                // The text itself or the composition at an unchanged selection differs.
                val controller = inputMethod as InputMethodControllerImpl
                // Makes the input method query the connection again, for example when the text
                // goes from "ab" to "abc".
                controller.manager.value.restartInput(controller.view)
            } else {
                // Reached when only the selection moved, or when there was no old value.
                for (index in 0 until connections.size) {
                    val session = connections[index].get()
                    if (session != null) {
                        val latestValue = holder.value
                        // Inactive connections get neither the new value nor any input method
                        // update.
                        if (session.active) {
                            session.value = latestValue
                            // Extracted text is sent only for sessions with flag set, and
                            // session.end is passed along with it.
                            if (session.flag) {
                                val extractedText = latestValue.toExtractedText()
                                val controller = inputMethod as InputMethodControllerImpl
                                controller.manager.value.updateExtractedText(
                                    controller.view,
                                    session.end,
                                    extractedText
                                )
                            }
                            // Both bounds become -1 when the latest value has no composition.
                            val candidatesStart = latestValue.composition?.start ?: -1
                            val candidatesEnd = latestValue.composition?.end ?: -1
                            val controller = inputMethod as InputMethodControllerImpl
                            controller.manager.value.updateSelection(
                                controller.view,
                                latestValue.selection.start,
                                latestValue.selection.end,
                                candidatesStart,
                                candidatesEnd
                            )
                        }
                    }
                }
            }
        }
    }
}
