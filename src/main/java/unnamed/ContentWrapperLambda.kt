package unnamed

import androidx.compose.runtime.Composable

/**
 * Passes [packedColor], [scrimColor] and [content] on to [ContentBox].
 */
@Composable
fun ContentWrapperLambda(
    packedColor: Long,
    scrimColor: TextStyleHolder,
    content: @Composable () -> Unit
) {
    // Forwards all three arguments unchanged and in the same order.
    ContentBox(packedColor, scrimColor, content)
}
