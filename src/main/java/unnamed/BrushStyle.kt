/*
 * A Style that paints with a ShaderBrush at a given alpha instead of a solid color, so color
 * always reports ColorValue.unspecified and merging is handed to StringUtils.merge.
 */
package unnamed

class BrushStyle(
    override val brush: ShaderBrush,
    override val alpha: Float
) : Style {
    override val color: Long
        get() {
            return ColorValue.unspecified
        }

    override fun ifUnspecified(function: () -> Style): Style {
        return if (this != UnspecifiedStyle.INSTANCE) this else function()
    }

    override fun merge(other: Style): Style {
        return StringUtils.merge(this, other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BrushStyle) {
            return false
        }
        val otherBrush = other.brush
        if (this.brush != otherBrush) {
            return false
        }
        // Float.compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f. This
        // matches the bit-based hash in hashCode.
        return this.alpha.compareTo(other.alpha) == 0
    }

    override fun hashCode(): Int {
        val brushHash = this.brush.hashCode() * 31
        return java.lang.Float.floatToIntBits(this.alpha) + brushHash
    }

    override fun toString(): String {
        val sb = StringBuilder("BrushStyle(value=")
        sb.append(this.brush)
        sb.append(", alpha=")
        return InlineHelpers.appendAndClose(sb, this.alpha, ')')
    }
}
