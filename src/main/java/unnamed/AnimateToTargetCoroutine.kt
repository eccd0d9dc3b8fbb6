/*
 * Suspends in run until the holder's animatable reaches target using spec; the unchecked cast
 * assumes that animatable holds a Float value.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

public class AnimateToTargetCoroutine public constructor(@JvmField public val holder: AnimatableHolder, @JvmField public val target: Float, @JvmField public val spec: AnimationSpec<Float>)
{
    @Suppress("UNCHECKED_CAST")
    public suspend fun run()
    {
        (holder.animatable as Animatable<Float, AnimationVector1D>).animateTo(target, spec)
    }
}
