package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Kind 0 passes a position to [ScreenViewModel.applyPosition]; other kinds pass the
 * change of a pointer to [ScreenViewModel.applyDelta] and then consume it.
 */
class ResultCollector(
    val target: ScreenViewModel,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kind 0 needs Colors and other kinds need TimingConfig; a mismatched argument throws
     * ClassCastException. The change is read by applyDelta before alpha() consumes it.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> { target.applyPosition((arg as Colors).focusable); Unit }
        else -> { val change = arg as TimingConfig; target.applyDelta(FloatMath.positionChange(change, false)); change.alpha(); Unit }
    }
}
