package unnamed

/**
 * A width and a height.
 *
 * @param width The horizontal extent of this size.
 * @param height The vertical extent of this size.
 */
data class SizeSpec(val width: CoroutineUtils, val height: CoroutineUtils) {

    companion object {
        /** Size whose width and height are both [ValueDefaults.INSTANCE]. */
        val UNSPECIFIED: SizeSpec = SizeSpec(ValueDefaults.INSTANCE, ValueDefaults.INSTANCE)
    }

    /**
     * Equality compares only width and height, in line with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SizeSpec) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    /**
     * The text says "Size", not the class name SizeSpec, so output that matches on the class name
     * will not find it.
     */
    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
