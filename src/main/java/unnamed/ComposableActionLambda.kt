/*
 * A two-argument composable function object whose behaviour depends on kind: it renders an
 * animated section, builds a weighted and padded Box inside a row, or forwards its stored
 * arguments to a wrapped ComposableLambda. Its fields are untyped and are cast at call time.
 * changedFlags holds the change bits of the enclosing call, and each branch reshapes them for its
 * callee.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/**
 * Each branch casts the fields to its own types, so kind fixes what state, content, label and
 * action must hold, and a mismatch fails with ClassCastException on invoke.
 */
internal class ComposableActionLambda(
    private val state: Any?,
    private val content: Any?,
    private val label: Any?,
    private val action: Any?,
    private val changedFlags: Int,
    private val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Kinds 0 and 1 may skip. Any other kind always forwards, with bit 0 set on the updated
        // flags.
        when (kind) {
            0 -> {
                // Nothing changed: skip the whole group
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Bits 7 to 9 stay in place, bits 16 to 18 move down six places into bits 10 to
                // 12, and 48 is always set; for example, changedFlags = 65536 gives 1024 or 48 =
                // 1072.
                SpacingDefaults.AnimatedSection(
                    state as MutableTransitionState<Boolean>,
                    content as MutableStateHolder,
                    label as Modifier,
                    action as Function3<Any, Any, Any, Any>,
                    composer,
                    (changedFlags shr 6 and 7168) or (48 or (changedFlags and 896)),
                    0,
                )
            }
            1 -> {
                // For example, changed = 6 gives 6 and 11 = 2, so the box is skipped when the
                // composer allows it, while changed = 4 gives 0 and the box is rebuilt.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Weighted box, padded on each side that has a neighbouring slot
                val modifier = with(state as RowScope) { Modifier.weight(1f) }.padding(
                    start = if ((content as Function2<*, *, *>?) != null) SpacingDefaults.itemSpacing else 0.dp,
                    end = if ((label as Function2<*, *, *>?) != null) SpacingDefaults.itemSpacing else 0.dp,
                )
                val boxContent = action as Function2<*, *, *>
                // The two replaceable groups opened here must be closed in reverse order by the
                // two endReplaceableGroup calls at the end of this branch.
                composer.startReplaceableGroup(733328855)
                val measurePolicy = BoxMeasurePolicies.remember(Alignment.TopStart, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val density = composer.consume(LocalDensity)
                val layoutDirection = composer.consume(LocalLayoutDirection)
                val viewConfiguration = composer.consume(LocalViewConfiguration)
                val nodeFactory = LayoutNodeOps.nodeFactory
                val materializer = materializerOf(modifier)
                if (composer.applier !is Applier<*>) {
                    ComposeRuntime.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                ComposeRuntime.setNodeValue(composer, measurePolicy, LayoutNodeOps.setMeasurePolicy)
                ComposeRuntime.setNodeValue(composer, density, LayoutNodeOps.setDensity)
                ComposeRuntime.setNodeValue(composer, layoutDirection, LayoutNodeOps.setLayoutDirection)
                LayoutNodeHelpers.materialize(
                    0,
                    materializer,
                    LayoutNodeHelpers.updateLast(composer, viewConfiguration, LayoutNodeOps.setViewConfiguration, composer),
                    composer,
                    2058660585,
                )
                // changedFlags and 14 keeps only bits 1 to 3 for the box content; for example, 6
                // stays 6 and 9 becomes 8.
                StringUtils.invokeContent(
                    changedFlags and 14,
                    boxContent,
                    composer,
                    false,
                    true,
                )
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            else -> (state as ComposableLambda).invoke(
                content,
                label,
                action,
                composer,
                1 or ComposeHelpers.updateChangedFlags(changedFlags),
            )
        }
    }
}
