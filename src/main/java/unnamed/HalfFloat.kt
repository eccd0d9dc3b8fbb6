package unnamed

/**
 * IEEE 754 half-precision binary floating-point format:
 * <pre>
 *   | sign | exponent | fraction |
 *   |1 bit | 5 bits   | 10 bits  |
 * </pre>
 */
abstract class HalfFloat() : Comparable<Any> {
    companion object {
        @JvmField val SHARED_HELPER = MigrationHandlerHolder()
        @JvmField val HALF: Float

        init {
            floatToHalf(1.0f)
            floatToHalf(-1.0f)
            HALF = Float.fromBits(0x3F000000)
        }

        @JvmStatic
        fun floatToHalf(f: Float): Short {
            val bits = f.toRawBits()
            val s = bits ushr 31
            var e = (bits ushr 23) and 0xFF
            val m = bits and 0x7FFFFF

            var outE = 31
            var outM = 0
            val result: Int
            if (e == 0xFF) { // Infinite or NaN
                if (m != 0) {
                    outM = 0x200
                }
                result = (s shl 15) or (outE shl 10) or outM
            } else {
                e -= 127 - 15
                if (e >= 31) { // Exponent overflow
                    outE = 0x1f
                    result = (s shl 15) or (outE shl 10) or outM
                } else if (e <= 0) { // Exponent underflow
                    if (e >= -10) { // The number is denormalized; smaller values become +/-0
                        // Insert the implicit leading 1 bit on the mantissa and denormalize
                        val tmp = (0x00800000 or m) shr (1 - e)
                        // Round up when the first dropped bit is set
                        outM = (if ((tmp and 0x00001000) != 0) tmp + 0x00002000 else tmp) shr 13
                    }
                    outE = 0
                    result = (s shl 15) or (outE shl 10) or outM
                } else { // Normalized number
                    outM = m shr 13
                    if ((bits and 0x00001000) != 0) { // Round up when the first dropped bit is set
                        result = (((e shl 10) or outM) + 1) or (s shl 15)
                    } else {
                        outE = e
                        result = (s shl 15) or (outE shl 10) or outM
                    }
                }
            }

            return result.toShort()
        }

        @JvmStatic
        fun halfToFloat(h: Short): Float {
            val bits = h.toInt()
            val s = bits and 0x8000
            var e = ((bits and 0xFFFF) ushr 10) and 0x1F
            val m = bits and 0x3FF
            var outM: Int
            if (e == 0) {
                if (m != 0) { // Denormalized number
                    val f = Float.fromBits(m + 0x3F000000) - HALF
                    return if (s != 0) -f else f
                }
                outM = 0
            } else {
                outM = m shl 13
                if (e == 0x1F) { // Infinite or NaN
                    if (outM != 0) {
                        outM = outM or 0x400000
                    }
                    e = 0xFF
                } else {
                    e += 127 - 15
                }
            }

            val out = (e shl 23) or (s shl 16) or outM
            return Float.fromBits(out)
        }
    }
}
