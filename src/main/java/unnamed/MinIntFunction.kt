/*
 * Returns the smaller of two Number arguments, each truncated to Int.
 */
package unnamed

object MinIntFunction : Function2<Any?, Any?, Any?> {
    override fun invoke(a: Any?, b: Any?): Any {
        return minOf((a as Number).toInt(), (b as Number).toInt())
    }
}
