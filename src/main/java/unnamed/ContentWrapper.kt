/*
 * Restart callback for a recompose scope: when the runtime invokes it, it calls SurfaceButton
 * again with the arguments captured at construction.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Recomposition entry that calls [SurfaceButton] again with the captured arguments. */
class ContentWrapper(
    val modifier: Modifier,
    val layout: ContentTabLayout,
    val title: String,
    val hotKeys: InterceptorHotKeys,
    val lines: ContentLines,
    val weight: Float,
    val frame: AlbumFrame,
    val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The changed mask passed on is the captured one with its lowest bit set, then run through
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        SurfaceButton(
            modifier,
            layout,
            title,
            hotKeys,
            lines,
            weight,
            frame,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
