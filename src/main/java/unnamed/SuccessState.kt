/*
 * Loaded state pairing a painter with its LoadResult. Equality, hashing and the text form all use
 * both fields.
 */
package unnamed

class SuccessState(
    override val painter: PainterSource,
    val result: LoadResult
) : PainterState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessState) return false
        if (painter != other.painter) return false
        if (result != other.result) return false
        return true
    }

    override fun hashCode(): Int {
        var result1 = painter.hashCode()
        // The hash is 31 times the painter's hash plus the result's hash.
        result1 = 31 * result1 + result.hashCode()
        return result1
    }

    override fun toString(): String {
        return "Success(painter=$painter, result=$result)"
    }
}
