/*
 * Handles a TextValue for a text field: when the field is not enabled and is single-line, the text
 * is committed through the active input session, or is spliced into the current value at the
 * selection when there is no session. It returns true in those cases and false otherwise.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Inserts the received text into the field when it is not [enabled] and [singleLine];
 * returns whether the text was handled.
 */
class TextFieldLambda(
    val enabled: Boolean,
    val singleLine: Boolean,
    val state: TextFieldState,
    semantics: SemanticsPropertyReceiver,
    val value: TextFieldValue,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val textValue = arg as TextValue
        return if (!enabled && singleLine) {
            val connection = state.inputSession
            val onValueChange = state.onValueChange
            // Stays null when there is no session, which selects the splice path below.
            var unit: Unit? = null
            if (connection != null) {
                val commands = listOf<EditOperation>(FinishComposingEdit(), CommitTextEdit(textValue, 1))
                val newValue = state.editProcessor.apply(commands)
                connection.updateState(null, newValue)
                onValueChange.invoke(newValue)
                unit = Unit
            }
            if (unit == null) {
                val text = value.annotated.text
                val selection = value.selection
                // The selection packs its start in the high 32 bits and its end in the low 32
                // bits.
                val start = (selection shr 32).toInt()
                val replaced = text.replaceRange(
                    start,
                    (selection and 0xffffffffL).toInt(),
                    textValue,
                ).toString()
                // The cursor lands after the inserted text; for example, "abcd" with a selection
                // from 1 to 3 and "XY" inserted gives "aXYd" with the cursor at 3.
                val cursor = textValue.text.length + start
                val range = TextRangeUtils.rangeOf(cursor, cursor)
                onValueChange.invoke(TextFieldValue(replaced, range, 4))
            }
            true
        } else {
            false
        }
    }
}
