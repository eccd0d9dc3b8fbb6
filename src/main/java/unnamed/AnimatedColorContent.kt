/*
 * Picks the target color from colors: disabledColor when not enabled, else selectedColor when
 * selected, else defaultColor. It animates toward that color and provides the current value as the
 * local content color to trailingContent inside a Box. The Box's semantics are cleared only when
 * leadingContent is non-null and either clearSemantics or selected is true.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics

@Composable
fun AnimatedColorContent(
    colors: ItemColors,
    selected: Boolean,
    enabled: Boolean,
    leadingContent: (@Composable () -> Unit)?,
    clearSemantics: Boolean,
    trailingContent: @Composable () -> Unit
) {
    // animate to destination colors
    val targetColor = with(colors) {
        // Disabled is checked first, so a disabled item that is also selected still gets
        // disabledColor.
        when {
            !enabled -> disabledColor
            selected -> selectedColor
            else -> defaultColor
        }
    }
    // Each new targetColor starts a 100 ms tween from the current animated value, and reading
    // compositionColor.value inside the Box lambda updates the provided color as the animation
    // runs.
    val compositionColor =
        animateColorAsState(targetColor, animationSpec = tween(durationMillis = 100))

    val semanticsModifier =
        if (leadingContent != null) {
            if (clearSemantics || selected) {
                // clearAndSetSemantics with an empty block drops the semantics of the Box and of
                // everything composed inside it.
                Modifier.clearAndSetSemantics { }
            } else {
                Modifier
            }
        } else {
            // without leading content the semantics are kept
            Modifier
        }

    Box(
        modifier = semanticsModifier,
        contentAlignment = Serializer.topStart,
        propagateMinConstraints = false
    ) {
        CompositionLocalProvider(
            ContentColorLocals.localContentColor provides compositionColor.value,
            content = trailingContent
        )
    }
}
