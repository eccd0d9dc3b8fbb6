/*
 * Builds an enter transition that fades content in from fully transparent over 700 ms; it reads
 * nothing from the scope, so the shared INSTANCE can be reused.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import kotlin.jvm.internal.Lambda

public class FadeInTransitionFactory public constructor(arity: Int) : Lambda<EnterTransition>(arity), Function1<AnimatedContentTransitionScope<*>, EnterTransition>
{
    public override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition = fadeIn(animationSpec = tween(durationMillis = 700), initialAlpha = 0.0f)

    companion object
    {
        @JvmField
        val INSTANCE = FadeInTransitionFactory(1)
    }
}
