/*
 * A Compose restart lambda that calls ScreenContent again with the arguments captured when it was
 * built. The captured changed and defaults values are reused on every call, together with the
 * Composer it receives.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class ScreenContentLambda(
    val label: String,
    val enabled: Boolean,
    val state: DownloadState,
    val options: DownloadOptions,
    val onClick: () -> Unit,
    val visible: Boolean,
    val active: Boolean,
    val modifier: ScreenModifier,
    val changed: Int,
    val defaults: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        ScreenContent(
            label = label,
            enabled = enabled,
            state = state,
            options = options,
            onClick = onClick,
            visible = visible,
            active = active,
            modifier = modifier,
            composer = composer,
            changed = updateChangedFlags(changed or 1),
            defaults = defaults,
        )
    }
}
