/*
 * Builds a surface: the modifier gets a color resolved from size and cornerRadius, the shape and
 * tonal elevation, then surface semantics, then a pointer-input handler, and the content is placed
 * in a Box that wraps it.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun LayoutContentLambda(
    modifier: Modifier,
    scrollState: ItemMeasurer,
    size: Long,
    cornerRadius: Float,
    shape: SurfaceOutline,
    tonalElevation: Float,
    content: @Composable () -> Unit
) {


        // Surface styling and semantics, then a pointer-input handler keyed on Unit
        val styledModifier = applySemantics(
            applySurfaceStyle(
                modifier,
                scrollState,
                resolveSurfaceColor(size, cornerRadius),
                shape,
                tonalElevation
            ),
            false,
            SurfaceSemanticsProperties.instance
        )

        // With propagateMinConstraints the content is measured with at least the Box's minimum
        // size, and the Unit key never changes, so recomposition never restarts the pointer
        // handler.
        Box(
            modifier = styledModifier.pointerInput(
                Unit,
                EmptySuspendLambda(
                    arity = 2,
                    completion = null
                )
            ),
            contentAlignment = BoxAlignment.start,
            propagateMinConstraints = true
        ) {
            content()
        }


}
