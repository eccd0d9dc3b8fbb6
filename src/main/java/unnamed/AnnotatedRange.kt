package unnamed

/**
 * An item attached to a character range.
 *
 * @param tag string annotation tag
 * @param start inclusive start index of the range
 * @param end exclusive end index of the range
 * @param item data object associated to the range.
 */
class AnnotatedRange<T>(
    public val tag: String,
    public val start: Int,
    public val end: Int,
    public val item: T,
) {

    /**
     * The tag is then the empty string.
     */
    public constructor(start: Int, end: Int, item: T) : this("", start, end, item)

    init {
        // start == end gives an empty range; start > end throws IllegalArgumentException.
        require(start <= end) { "Reversed range is not supported" }
    }

    /**
     * Compares all four fields; hashCode must use the same ones.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnnotatedRange<*>) return false

        if (item != other.item) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        // A null item hashes as 0.
        var result = item?.hashCode() ?: 0
        result = 31 * result + start
        result = 31 * result + end
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints "Range", not the class name.
        return "Range(" +
            "item=$item, " +
            "start=$start, " +
            "end=$end, " +
            "tag=$tag" +
            ")"
    }
}
