/*
 * A composable body that emits one layout node, styled as a clickable surface with its content
 * inside. When the changed bits and the composer allow it, the body is skipped. Otherwise it
 * builds a modifier from the shape, the elevation-adjusted color, the border, the shadow, a ripple
 * and onClick. It then creates or reuses the node, feeds it a top-start box measure policy and
 * composition locals, and runs the content. Every start call on the composer must be matched by an
 * end call.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ComposeContentLambda3(
    val modifier: Modifier,
    val shape: Shape,
    val color: Long,
    val tonalElevation: Float,
    flags: Int,
    val border: BorderStroke,
    val shadowElevation: Float,
    val interactionSource: InteractionSource,
    val enabled: Boolean,
    val onClick: Function0<Unit>,
    content: ComposableLambda,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    val content: Function2<Any?, Any?, Any?> = content
    /**
     * Fixed at 6, so content always receives 6 and 0xe = 6; the constructor's flags argument is
     * not stored.
     */
    val changed: Int = 6

    // Lays out the content in a clickable surface box
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // Masking p2 with 0xb turns 2 into 2, so the body is skipped when the composer is
        // skipping; 3 gives 3, and the body runs.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The surface modifier is wrapped together with interactionSource, a remembered
            // ripple, enabled and onClick; the inner composed step adds the minimum-size factory.
            val clickableModifier = androidx.compose.foundation.a.i(
                SurfaceModifiers.surface(
                    ComposeRuntime.composed(modifier, InspectorInfoDefaults.noInspectorInfo, ComposeLambdas.minimumSizeFactory),
                    shape,
                    SurfaceModifiers.surfaceColorAtElevation(color, tonalElevation, composer),
                    border,
                    shadowElevation
                ),
                interactionSource,
                RippleFactory.rememberRipple(false, 0.0f, composer, 0, 7),
                enabled,
                null,
                onClick,
                24
            )
            val composerImpl = composer as ComposerImpl
            composerImpl.startReplaceableGroup(733328855)
            val measurePolicy: MeasurePolicy = BoxMeasurePolicies.rememberBoxMeasurePolicy(Alignments.topStart, true, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration are read from composition locals so
            // that the node receives the current ambient values.
            val density = composerImpl.consume(CompositionLocals.density) as Density
            val layoutDirection = composerImpl.consume(CompositionLocals.layoutDirection) as LayoutDirection
            val viewConfiguration = composerImpl.consume(CompositionLocals.viewConfiguration) as ViewConfiguration
            val factory: NodeFactory = ComposeUiNodeSetters.nodeConstructor
            val materializer: ComposableLambda = androidx.compose.ui.layout.materializerOf(clickableModifier)
            // Before any node is touched, a composer whose applier is not an Applier is reported
            // through invalidApplier.
            if (composerImpl.applier !is Applier) {
                ComposeRuntime.invalidApplier()
            }
            composerImpl.startReusableNode()
            // While inserting, a node is created from nodeConstructor; otherwise the node already
            // at this position is reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            composerImpl.reusing = false
            // Each updateNode passes a value to the node through its setter; the view
            // configuration goes in through updateNodeAndSkip, before the materializer applies the
            // modifier.
            ComposeRuntime.updateNode(composerImpl, measurePolicy, ComposeUiNodeSetters.setMeasurePolicy)
            ComposeRuntime.updateNode(composerImpl, density, ComposeUiNodeSetters.setDensity)
            ComposeRuntime.updateNode(composerImpl, layoutDirection, ComposeUiNodeSetters.setLayoutDirection)
            LayoutHelpers.invokeMaterializer(
                0,
                materializer,
                LayoutHelpers.updateNodeAndSkip(composerImpl, viewConfiguration, ComposeUiNodeSetters.setViewConfiguration, composerImpl),
                composerImpl,
                2058660585
            )
            content.invoke(composerImpl, changed and 0xe)
            // These four end calls close, in reverse order, what was opened above; removing or
            // reordering any of them would leave the composer's groups unbalanced.
            composerImpl.end(false)
            composerImpl.end(true)
            composerImpl.end(false)
            composerImpl.end(false)
        }
    }
}
