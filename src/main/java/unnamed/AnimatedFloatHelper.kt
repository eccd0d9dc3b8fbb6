package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import kotlin.jvm.internal.Ref

object AnimatedFloatHelper {

    /**
     * Runs an animation step toward [value] with [spec] inside a scroll of [state]
     * at default priority.
     *
     * @return the value the animation step stored in the shared result
     */
    suspend fun animateFloat(
        state: ScrollableTarget,
        value: Float,
        spec: AnimationSpec<Float>
    ): Float {
        // The step writes its outcome into this ref. It is read only after scroll returns.
        val result = Ref.FloatRef()
        state.scroll(MutationPriority.Default, ScrollAnimationStep(value, spec, result, null))
        return result.element
    }

    /**
     * Same as [animateFloat] with a default spring spec.
     */
    suspend fun animateFloatWithSpring(state: ScrollableTarget, value: Float): Float {
        // Uses spring() with its default parameters.
        return animateFloat(state, value, spring())
    }
}
