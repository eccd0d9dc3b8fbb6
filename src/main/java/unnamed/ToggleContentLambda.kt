/*
 * Composable content for a toggle-style control. It emits a single layout node around `content`,
 * passing the modifier through a draw helper with `drawFactor`. It then picks a color from
 * `themeStyle` by state and provides it, along with the current text style, to `content`. Groups
 * opened on the composer are closed in matching order at the end.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ToggleContentLambda(
    val drawFactor: Float,
    val themeStyle: ThemeStyle,
    val enabled: Boolean,
    val checked: Boolean,
    val interactionSource: Interactions,
    val changedFlags: Int,
    val content: Function2<ComposerHandle, Int, Unit>,
    val outerChangedFlags: Int
) : Lambda<Unit>(3), Function3<UiModifier, ComposerHandle, Int, Unit> {

    override fun invoke(modifier: UiModifier, composer: ComposerHandle, changed: Int) {
        // Skip recomposition when the modifier is unchanged and the composer allows skipping
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(modifier)) 4 else 2) else changed
        // Skips only when the masked bits are exactly 18; dirty 18 skips, while 2 or 4 composes.
        if ((dirty and 0x5b) == 18 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val modifier2 = androidx.compose.ui.draw.a.a(modifier, this.drawFactor)
            composer.startReplaceableGroup(733328855)
            val measurePolicy = BoxLayout.rememberMeasurePolicy(BoxAlignment.defaultAlignment, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(UiLocals.density)
            val layoutDirection = composer.consume(UiLocals.layoutDirection)
            val viewConfiguration = composer.consume(UiLocals.viewConfiguration)
            val factory = UiNodeSetters.nodeFactory
            val materialized = androidx.compose.ui.layout.a.i(modifier2)
            // Emitting the node needs a `NodeApplier`; any other applier ends in `invalidApplier`
            // and an exception.
            if (composer.applier !is NodeApplier) {
                FloatMath.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // On first composition a node is built with `factory`; later passes reuse the existing
            // node.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.nodeExpected = false
            FloatMath.setNodeValue(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
            FloatMath.setNodeValue(composer, density, UiNodeSetters.setDensity)
            FloatMath.setNodeValue(composer, layoutDirection, UiNodeSetters.setLayoutDirection)
            SharedHelpers.runContent(
                0,
                materialized,
                SharedHelpers.applyViewConfiguration(composer, viewConfiguration, UiNodeSetters.setViewConfiguration, composer),
                composer,
                2058660585
            )
            val shifted = changedFlags shr 6
            val colors = this.themeStyle
            composer.startReplaceableGroup(653850713)
            val isPressed = CoroutineUtils.collectPressed(
                interactionSource,
                composer,
                ((((changedFlags shr 9) and 0x1c00) or ((shifted and 0x380) or ((shifted and 0xe) or (shifted and 0x70)))) shr 6) and 0xe
            )
            // Disabled beats checked, and checked beats pressed, so pressed only shows on an
            // enabled, unchecked control.
            val targetValue = if (!this.enabled) {
                colors.disabledColor
            } else if (this.checked) {
                colors.checkedColor
            } else if (isPressed.value) {
                colors.pressedColor
            } else {
                colors.defaultColor
            }
            // The remembered state takes the latest `targetValue` on each recomposition.
            val colorState = FloatMath.rememberUpdated(ColorValue(targetValue), composer)
            composer.endGroup(false)
            ContentColorProvider.provide(
                colorState.value.value,
                composer.consume(TypeScaleLocals.local).style,
                content,
                composer,
                (outerChangedFlags shr 9) and 0x380,
                0
            )
            // Closes the groups opened for the layout node.
            SharedHelpers.endLayoutGroups(composer, false, true, false, false)
        }
    }
}
