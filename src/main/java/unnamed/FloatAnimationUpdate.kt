/*
 * Runs on each animation frame: it scrolls by the change in the animated value since the last
 * frame, stores the new value and velocity in the shared refs, and cancels the animation once a
 * scroll falls short.
 */
package unnamed

import androidx.compose.animation.core.AnimationScope
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class FloatAnimationUpdate(
    @JvmField val previousValue: Ref.FloatRef,
    @JvmField val scrollScope: StateScope,
    @JvmField val velocity: Ref.FloatRef,
    @JvmField val callback: FlingHandler
) : Function1<AnimationScope<Float, *>, Unit> {
    override fun invoke(scope: AnimationScope<Float, *>) {
        val delta = scope.value - previousValue.element
        val consumed = scrollScope.scrollBy(delta)
        previousValue.element = scope.value
        velocity.element = scope.velocity
        // If we consumed less than we asked for, it means we're at the bound.
        if (abs(delta - consumed) > 0.5f) {
            scope.cancelAnimation()
        }
    }
}
