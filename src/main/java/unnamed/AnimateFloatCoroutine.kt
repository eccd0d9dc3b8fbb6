/*
 * Runs a single float animation from 0.0f to targetValue with the given spec. Each frame goes to a
 * FloatAnimationUpdate built over valueRef and the scope, and the start is fixed at 0 rather than
 * read from valueRef.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import kotlin.jvm.internal.Ref

class AnimateFloatCoroutine(
    val targetValue: Float,
    val animationSpec: AnimationSpec<Float>,
    val valueRef: Ref.FloatRef,
) {
    suspend fun animateFloat(scope: StateScope) {
        val onFrame =
            FloatAnimationUpdate(valueRef, scope)
        animate(
            0.0f,
            targetValue,
            animationSpec = animationSpec,
            block = onFrame
        )
    }
}
