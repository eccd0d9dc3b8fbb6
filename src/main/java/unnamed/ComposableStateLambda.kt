/*
 * Stores the arguments of a ComposeRuntime.StateItem call and replays that call each time it is
 * invoked as a composable function.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class ComposableStateLambda(
    private val owner: ContentShape,
    private val enabled: Boolean,
    private val colors: StateColors,
    private val selected: Boolean,
    private val modifier: Modifier,
    private val changedFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Ignores the incoming changed value and uses the stored flags with bit 0 set, after
        // updateChangedFlags.
        ComposeRuntime.StateItem(this.owner, this.enabled, this.colors, this.selected, this.modifier, composer, ComposeHelpers.updateChangedFlags(this.changedFlags or 1))
    }
}
