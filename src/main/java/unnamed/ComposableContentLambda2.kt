/*
 * Stores the arguments of a ContentOwner.Content call and replays that call with them each time it
 * is invoked as a composable function.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class ComposableContentLambda2(
    private val owner: ContentOwner,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val colors: ColorsHolder,
    private val shape: ShapeHolder,
    private val interactionSource: InteractionHolder,
    private val minWidth: Float,
    private val minHeight: Float,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The stored flags get bit 0 set before going
        // through updateChangedFlags, and defaultFlags passes through unchanged.
        this.owner.Content(this.enabled, this.selected, this.colors, this.shape, this.interactionSource, this.minWidth, this.minHeight, composer, ComposeHelpers.updateChangedFlags(this.changedFlags or 1), this.defaultFlags)
    }
}
