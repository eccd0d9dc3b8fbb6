/*
 * Captures eight arguments and a flag word so that ConverterEntry.content can be called again with
 * a new composer.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Re-invokes [ConverterEntry.content] with the captured arguments and the given composer.
 */
class ContentLambda2(
    val owner: ConverterEntry,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val arg6: Any?,
    val arg7: Any?,
    val arg8: Any?,
    val flags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Only the captured flags feed the changed mask: they go through updateChangedFlags, and bit 0
     * is always set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        owner.content(
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6,
            arg7,
            arg8,
            composer,
            ComposeHelpers.updateChangedFlags(flags) or 1,
        )
    }
}
