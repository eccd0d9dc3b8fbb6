/*
 * Deferred call to one of four indicator composables chosen by variant:
 * CircularIndicators.Determinate for 0, CircularIndicators.Indeterminate for 1,
 * LinearIndicators.Determinate for 2 and LinearIndicators.Indeterminate for any other value. Every
 * branch passes the same stored value, steps, colors and composer in the same order.
 */
package unnamed

internal class SizedContentLambda(
    private val value: Float,
    private val composer: ComposerRef,
    private val color: Long,
    private val trackColor: Long,
    private val steps: Int,
    private val changedBits: Int,
    private val flags: Int,
    private val variant: Int
) : (Any?, Any?) -> Unit {

    /**
     * Takes the same fields as the primary constructor with value moved to third place; it only
     * reorders them.
     */
    constructor(
        composer: ComposerRef,
        color: Long,
        value: Float,
        trackColor: Long,
        steps: Int,
        changedBits: Int,
        flags: Int,
        variant: Int
    ) : this(value, composer, color, trackColor, steps, changedBits, flags, variant)

    override fun invoke(composer2: Any?, flags: Any?) {
        this.invoke(composer2 as no, (flags as Number).toInt())
    }

    /**
     * The flags parameter is not read. Each branch passes this.flags, the stored field, along with
     * changedBits with bit 0 set, so 4 becomes 5.
     */
    operator fun invoke(composer2: no, flags: Int) {
        when (variant) {
            0 -> {
                CircularIndicators.Determinate(
                    value, steps,
                    h10.v0(changedBits or 1), this.flags,
                    color, trackColor, composer2, composer
                )
            }

            1 -> {
                CircularIndicators.Indeterminate(
                    value, steps,
                    h10.v0(changedBits or 1), this.flags,
                    color, trackColor, composer2, composer
                )
            }

            2 -> {
                LinearIndicators.Determinate(
                    value, steps,
                    h10.v0(changedBits or 1), this.flags,
                    color, trackColor, composer2, composer
                )
            }

            else -> {
                LinearIndicators.Indeterminate(
                    value, steps,
                    h10.v0(changedBits or 1), this.flags,
                    color, trackColor, composer2, composer
                )
            }
        }
    }
}
