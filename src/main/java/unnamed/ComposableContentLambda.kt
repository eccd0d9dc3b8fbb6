/*
 * Serves as a composable content body. When the composer allows skipping and the change flags
 * report no new inputs, it skips its group. Otherwise it derives a value from stateHolder and
 * passes it to a10.f along with a keyed ContentWrapperLambda built from the other four properties.
 */
package unnamed

import androidx.compose.runtime.Composer

class ComposableContentLambda(
    val stateHolder: ContentState,
    val theme: ComposerRef,
    val enabled: Boolean,
    val contentShape: ContentShape,
    val visible: Boolean
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val currentScheme = jp.p.b(stateHolder)
            a10.f(
                currentScheme,
                a10.A0(composer, -1338858912, ContentWrapperLambda(theme, enabled, contentShape, visible)),
                composer,
                56
            )
        }
    }
}
