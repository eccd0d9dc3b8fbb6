package unnamed

/**
 * A width and a height in [Dp], packed into one [Long]: the width in the high
 * 32 bits and the height in the low 32 bits.
 */
@JvmInline
value class DpSize(val packedValue: Long) {
    companion object {
        /**
         * A DpSize with width and height set to zero.
         */
        val Zero: DpSize = DpSize(ComposeHelpers.packFloats(0f, 0f))

        /**
         * A DpSize with width and height set to NaN.
         */
        val Unspecified: DpSize =
            DpSize(ComposeHelpers.packFloats(Float.NaN, Float.NaN))
    }

    /**
     * The height component. This function is only valid if [DpSize] is not
     * [Unspecified].
     */
    val height: Dp
        get() {
            // Unspecified is matched by its exact bits because NaN never equals itself. The height
            // is the low 32 bits, so packedValue 0x3F800000_40000000 gives width 1.0 and height
            // 2.0.
            check(packedValue != Unspecified.packedValue) { "DpSize is unspecified" }
            return Dp(Float.fromBits((packedValue and 0xffffffffL).toInt()))
        }

    /**
     * The width component. This function is only valid if [DpSize] is not
     * [Unspecified].
     */
    val width: Dp
        get() {
            check(packedValue != Unspecified.packedValue) { "DpSize is unspecified" }
            return Dp(Float.fromBits((packedValue shr 32).toInt()))
        }

    /**
     * Also uses a bit comparison, so an unspecified size prints without calling the checked
     * getters.
     */
    override fun toString() = if (packedValue != Unspecified.packedValue) {
        "$width x $height"
    } else {
        "DpSize.Unspecified"
    }
}
