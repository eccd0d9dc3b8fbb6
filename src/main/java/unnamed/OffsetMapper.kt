/*
 * Packs small one-argument callbacks into one Function1 class keyed by kind, with shared instances
 * exposed as companion constants. Kinds 6 to 11 turn a PreparedSelection into a TextDeletion that
 * counts the characters to remove before and after the cursor. Kinds 4 and 5 move the selection,
 * kind 12 rebuilds a ScrollerPosition from a saved list, and kind 0 converts a Number to Long. The
 * other kinds only cast their argument and return Unit.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * One lambda class shared by many call sites; [kind] selects the behaviour.
 * Kinds 6 to 11 compute how many characters to delete around the cursor.
 */
class OffsetMapper(val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The cursor is the low 32 bits of the packed selection. Backward kinds return (cursor -
     * target, 0) and forward kinds return (0, target - cursor). Example: cursor 12 with the
     * previous word at 7 gives TextDeletion(5, 0). A null target offset, or kind 7 finding no
     * following break (-1), yields null.
     */
    fun mapOffset(preparedSelection: PreparedSelection): TextDeletion? {
        var result: TextDeletion? = null
        when (kind) {
            6 -> {
                val selection = preparedSelection.selection
                val count = (selection and 0xffffffffL).toInt() -
                    ComposeRuntime.findPrecedingBreak((0xffffffffL and selection).toInt(), preparedSelection.annotatedText.text)
                return TextDeletion(count, 0)
            }

            7 -> {
                val text = preparedSelection.annotatedText.text
                val selection = preparedSelection.selection
                val followingBreak = ComposeRuntime.findFollowingBreak((selection and 0xffffffffL).toInt(), text)
                if (followingBreak != -1) {
                    val count = followingBreak - (0xffffffffL and preparedSelection.selection).toInt()
                    result = TextDeletion(0, count)
                }
                return result
            }

            8 -> {
                val number: Number? = preparedSelection.previousWordOffset()
                if (number != null) {
                    val intValue = number.toInt()
                    val selection = preparedSelection.selection
                    result = TextDeletion((0xffffffffL and selection).toInt() - intValue, 0)
                }
                return result
            }

            9 -> {
                val number: Number? = preparedSelection.nextWordOffset()
                if (number != null) {
                    val intValue = number.toInt()
                    val selection = preparedSelection.selection
                    result = TextDeletion(0, intValue - (0xffffffffL and selection).toInt())
                }
                return result
            }

            10 -> {
                val number: Number? = preparedSelection.lineStartOffset()
                if (number != null) {
                    val intValue = number.toInt()
                    val selection = preparedSelection.selection
                    result = TextDeletion((0xffffffffL and selection).toInt() - intValue, 0)
                }
                return result
            }

            else -> {
                val number: Number? = preparedSelection.lineEndOffset()
                if (number != null) {
                    val intValue = number.toInt()
                    val selection = preparedSelection.selection
                    result = TextDeletion(0, intValue - (0xffffffffL and selection).toInt())
                }
                return result
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return (p1 as Number).toLong()
            1 -> {
                p1 as PlacementScope
                return Unit
            }

            2 -> {
                p1 as PlacementScope
                return Unit
            }

            3 -> {
                p1 as TextFieldValue
                return Unit
            }

            4 -> {
                val selection: BaseSelection = p1 as PreparedSelection
                // The inner when checks kind again, so kind 4 moves back and kind 5 moves forward.
                when (kind) {
                    4 -> selection.moveToPrevious()
                    else -> selection.moveToNext()
                }
                return Unit
            }

            5 -> {
                val selection: BaseSelection = p1 as PreparedSelection
                when (kind) {
                    4 -> selection.moveToPrevious()
                    else -> selection.moveToNext()
                }
                return Unit
            }

            6 -> return mapOffset(p1 as PreparedSelection)
            7 -> return mapOffset(p1 as PreparedSelection)
            8 -> return mapOffset(p1 as PreparedSelection)
            9 -> return mapOffset(p1 as PreparedSelection)
            10 -> return mapOffset(p1 as PreparedSelection)
            11 -> return mapOffset(p1 as PreparedSelection)
            12 -> {
                // Restores a scroller position from its saved [value, isVertical] list.
                val list = p1 as List<*>
                // A list shorter than two entries, or holding other types, throws here.
                val orientation = if (list.get(1) as Boolean) ScrollAxis.Vertical else ScrollAxis.Horizontal
                val floatValue = list.get(0) as Float
                return ScrollerPosition(orientation, floatValue)
            }

            else -> {
                p1 as TextFieldValue
                return Unit
            }
        }
    }

    companion object {
        init {
            OffsetMapper(0)
        }

        @JvmField
        val EMPTY_PLACEMENT_A = OffsetMapper(1)

        @JvmField
        val EMPTY_PLACEMENT_B = OffsetMapper(2)

        init {
            OffsetMapper(3)
        }

        @JvmField
        val MOVE_TO_PREVIOUS = OffsetMapper(4)

        @JvmField
        val MOVE_TO_NEXT = OffsetMapper(5)

        /**
         * Kinds 6 to 11 all go through mapOffset and differ only in which target offset they
         * measure to.
         */
        @JvmField
        val DELETE_PREVIOUS_CHAR = OffsetMapper(6)

        @JvmField
        val DELETE_NEXT_CHAR = OffsetMapper(7)

        @JvmField
        val DELETE_PREVIOUS_WORD = OffsetMapper(8)

        @JvmField
        val DELETE_NEXT_WORD = OffsetMapper(9)

        @JvmField
        val DELETE_TO_LINE_START = OffsetMapper(10)

        @JvmField
        val DELETE_TO_LINE_END = OffsetMapper(11)

        @JvmField
        val SCROLLER_POSITION_RESTORE = OffsetMapper(12)

        @JvmField
        val IGNORE_VALUE = OffsetMapper(13)
    }
}
