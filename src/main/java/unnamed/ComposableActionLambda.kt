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
    override fun invoke(composer2: Composer, int: Int) {
        when (kind) {
            0 -> {
                // Nothing changed: skip the whole group
                if ((int and 11) == 2 && composer2.skipping) {
                    composer2.skipToGroupEnd()
                    return
                }
                SpacingDefaults.AnimatedSection(
                    state as MutableTransitionState<Boolean>,
                    content as MutableStateHolder,
                    label as Modifier,
                    action as Function3<Any, Any, Any, Any>,
                    composer2,
                    (changedFlags shr 6 and 7168) or (48 or (changedFlags and 896)),
                    0,
                )
            }
            1 -> {
                if ((int and 11) == 2 && composer2.skipping) {
                    composer2.skipToGroupEnd()
                    return
                }
                // Weighted box, padded on each side that has a neighbouring slot
                val modifier = with(state as RowScope) { Modifier.weight(1f) }.padding(
                    start = if ((content as Function2<*, *, *>?) != null) SpacingDefaults.itemSpacing else 0.dp,
                    end = if ((label as Function2<*, *, *>?) != null) SpacingDefaults.itemSpacing else 0.dp,
                )
                val boxContent = action as Function2<*, *, *>
                composer2.startReplaceableGroup(733328855)
                val measurePolicy = BoxMeasurePolicies.remember(Alignment.TopStart, false, composer2)
                composer2.startReplaceableGroup(-1323940314)
                val density = composer2.consume(LocalDensity)
                val layoutDirection = composer2.consume(LocalLayoutDirection)
                val viewConfiguration = composer2.consume(LocalViewConfiguration)
                val nodeFactory = LayoutNodeOps.nodeFactory
                val materializer = materializerOf(modifier)
                if (composer2.applier !is Applier<*>) {
                    ComposeRuntime.invalidApplier()
                }
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(nodeFactory)
                } else {
                    composer2.useNode()
                }
                ComposeRuntime.setNodeValue(composer2, measurePolicy, LayoutNodeOps.setMeasurePolicy)
                ComposeRuntime.setNodeValue(composer2, density, LayoutNodeOps.setDensity)
                ComposeRuntime.setNodeValue(composer2, layoutDirection, LayoutNodeOps.setLayoutDirection)
                LayoutNodeHelpers.materialize(
                    0,
                    materializer,
                    LayoutNodeHelpers.updateLast(composer2, viewConfiguration, LayoutNodeOps.setViewConfiguration, composer2),
                    composer2,
                    2058660585,
                )
                StringUtils.invokeContent(
                    changedFlags and 14,
                    boxContent,
                    composer2,
                    false,
                    true,
                )
                composer2.endReplaceableGroup()
                composer2.endReplaceableGroup()
            }
            else -> (state as ComposableLambda).invoke(
                content,
                label,
                action,
                composer2,
                1 or ComposeHelpers.updateChangedFlags(changedFlags),
            )
        }
    }
}
