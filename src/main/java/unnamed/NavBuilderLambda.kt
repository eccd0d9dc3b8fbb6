/*
 * One class stands in for ten one-argument lambdas, and kind picks the behavior. Kinds 0 to 3
 * build fade transitions, 4 and 5 configure wt0 argument builders, 6 and 8 configure pv0 navigate
 * options, and 7 and 9 set a on a y91. The companion keeps one shared instance per kind. The
 * kind-8 path runs the kind-7 instance on a fresh y91.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/**
 * One lambda class for the ten one-argument lambdas of the navigation
 * graph, selected by [kind].
 */
class NavBuilderLambda(
    private val kind: Int,
) : (Any?) -> Any {
    /**
     * The argument is cast per branch, so passing the wrong type throws ClassCastException.
     * Helpers reached by two kinds check kind again to choose their variant.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any =
        when (kind) {
            // Kinds 0 and 2 give the same 300 ms fade from alpha 0, with no delay; the scope is
            // not read.
            0, 2 -> enterTransition(p1 as AnimatedContentTransitionScope<*>)
            1, 3 -> exitTransition(p1 as AnimatedContentTransitionScope<*>)
            4, 5 -> configureArgument(p1 as wt0)
            6, 8 -> configureNavigate(p1 as pv0)
            else -> {
                (p1 as y91).a = true
                // Returned because the function type's result is Any.
                Unit
            }
        }

    /** AnimatedContentTransitionScope<*> -> EnterTransition */
    private fun enterTransition(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        fadeIn(
            animationSpec =
                tween(
                    durationMillis = 300,
                    delayMillis = 0,
                ),
            initialAlpha = 0.0f,
        )

    /** AnimatedContentTransitionScope<*> -> ExitTransition */
    private fun exitTransition(scope: AnimatedContentTransitionScope<*>): ExitTransition =
        fadeOut(
            animationSpec =
                tween(
                    durationMillis = 300,
                    delayMillis = 0,
                ),
            targetAlpha = 0.0f,
        )

    /** `navArgument` builder block. */
    private fun configureArgument(builder: wt0) {
        // Only kinds 4 and 5 get here, so the else branch is kind 5.
        if (kind == 4) {
            builder.a.a = wv0.i
        } else {
            builder.a.a = wv0.g
            builder.a.b = false
            builder.a.c = true
        }
    }

    /** `navigate` options block. */
    private fun configureNavigate(builder: pv0) {
        // Only kinds 6 and 8 get here, so the else branch is kind 8.
        if (kind == 6) {
            builder.b = true
            builder.c = true
        } else {
            // Pops up to the "home" route, inclusive.
            val route = "home"
            require(!route.isBlank()) { "Cannot pop up to an empty route" }
            builder.e = route
            builder.d = -1
            val popUpTo = y91()
            // The kind-7 lambda sets popUpTo.a to true, and that value is then copied into
            // builder.f.
            popUpToInclusive.invoke(popUpTo)
            builder.f = popUpTo.a
            builder.b = true
            builder.c = true
        }
    }

    /**
     * Each instance is stateless apart from kind, so one shared object per kind serves every
     * caller.
     */
    companion object {
        val enterFadeIn = NavBuilderLambda(0)
        val exitFadeOut = NavBuilderLambda(1)
        val enterFadeInDefault = NavBuilderLambda(2)
        val exitFadeOutDefault = NavBuilderLambda(3)
        val argumentTypeBuilder = NavBuilderLambda(4)
        val argumentDefaultsBuilder = NavBuilderLambda(5)
        val navigateSingleTop = NavBuilderLambda(6)
        val popUpToInclusive = NavBuilderLambda(7)
        val navigateDefault = NavBuilderLambda(8)
        val popUpToDefault = NavBuilderLambda(9)
    }
}
