package unnamed

/**
 * A two-dimensional offset in dp, packed into a single [Long].
 */
@JvmInline
value class DpOffset internal constructor(@PublishedApi internal val packedValue: Long) {
    companion object {
        init {
            // Packs a zero offset; the result is not kept.
            h10.g(0f, 0f)
        }

        /**
         * A [DpOffset] of (NaN, NaN).
         */
        val Unspecified = h10.g(Float.NaN, Float.NaN)
    }

    /**
     * The horizontal aspect of this [DpOffset].
     */
    inline val x: Float
        get() {
            // Value-class equality compares packedValue, so the NaN pair can match Unspecified
            // even though NaN never equals itself as a Float.
            check(this != Unspecified) { "DpOffset is unspecified" }
            // x occupies the high 32 bits and y the low 32.
            return Float.fromBits((packedValue shr 32).toInt())
        }
    /**
     * The vertical aspect of this [DpOffset].
     */
    inline val y: Float
        get() {
            check(this != Unspecified) { "DpOffset is unspecified" }
            return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }

    /**
     * This checks Unspecified first, so printing it never throws.
     */
    override fun toString() = if (this != Unspecified)
        "(" + oy.b(x) + ", " + oy.b(y) + ")"
    else
        "DpOffset.Unspecified"
}
