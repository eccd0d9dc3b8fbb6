/*
 * Draws one of four button contents, chosen by variant, and reads state.value again on every call.
 * The choices are a "Read more"/"Read less" label in two styles, a check box row with a fixed
 * "Don't ask again" hint, or a row showing a string value next to a drop-down arrow. invoke only
 * forwards to render. Each branch first gives the composer a chance to skip, then emits its
 * elements in order. The row and box branches open groups and nodes by hand and close them after
 * their children, so the start and close calls must stay balanced.
 */
package unnamed

/**
 * variant picks the branch in render: 0, 1 and 2 cast state.value to Boolean, and any other value
 * casts it to String. A state holding the other type fails at render time.
 */
class ReadMoreButtonContent(
    val state: StateHolder<*>,
    val variant: Int,
) : (ButtonContentScope, Boolean, ComposerBase, Int) -> Unit {

    override fun invoke(scope: ButtonContentScope, focused: Boolean, composer: ComposerBase, changed: Int) {
        render(scope, focused, composer, changed)
    }

    fun render(scope: ButtonContentScope, focused: Boolean, composer: ComposerBase, changed: Int) {
        // zero is passed as the changed flags to every startContent call below.
        val zero: Int = 0
        val rowAlignment = Alignments.ROW_VERTICAL
        val modifier = ModifierRoot.EMPTY
        when (variant) {
            0 -> {
                // Skipping is tried only when the masked change flags equal 128 and the engine
                // reports it can skip. In that case this call emits nothing; otherwise the label
                // is always emitted.
                if ((changed and 0x281) == 128) {
                    val engine = composer as ComposerEngine
                    if (engine.canSkip()) {
                        engine.skipToGroupEnd()
                        return
                    }
                }
                // The label follows the Boolean in state: true shows "Read less", false shows
                // "Read more".
                val label = if (state.value as Boolean) "Read less" else "Read more"
                val color = ThemeColors.LINK
                val fontSize = ComposeExtras.toSp(15)
                val weight = TextWeights.LABEL
                TextElements.text(label, androidx.compose.foundation.layout.a.l(modifier, 8f, 4f), color, fontSize, null, weight, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 131024)
                return
            }
            1 -> {
                if ((changed and 0x281) == 128) {
                    val engine = composer as ComposerEngine
                    if (engine.canSkip()) {
                        engine.skipToGroupEnd()
                        return
                    }
                }
                // The check box and the hint text are emitted as children of one row node opened
                // below.
                val fillModifier = androidx.compose.foundation.layout.d.c
                val arrangement = Arrangements.CHECK_ROW
                val engine = composer as ComposerEngine
                // Row holding the check box and its label
                engine.startReplaceGroup(693286680)
                val rowPolicy = RowPolicies.measurePolicy(arrangement, rowAlignment, engine)
                engine.startReplaceGroup(-1323940314)
                val rowKey = engine.compoundKey
                val rowLocals = engine.currentLocals()
                val nodeFactory = NodeOps.FACTORY
                val rowContent = androidx.compose.ui.layout.a.j(fillModifier)
                // The applier check runs once here, and its result is reused for the box node
                // below.
                val hasValidApplier = engine.applier is ApplierBase
                if (!hasValidApplier) {
                    ComposeRuntime.invalidApplier()
                }
                // A new node comes from the factory only while inserting. On recomposition the
                // existing node is reused, and its measure policy and locals are then updated
                // either way.
                engine.startNode()
                if (engine.inserting) {
                    engine.createNode(nodeFactory)
                } else {
                    engine.useNode()
                }
                val setPolicy = NodeOps.SET_POLICY
                ComposeRuntime.updateNode(engine, rowPolicy, setPolicy)
                val setLocals = NodeOps.SET_LOCALS
                ComposeRuntime.updateNode(engine, rowLocals, setLocals)
                val setKey = NodeOps.SET_KEY
                // The key is written only on insert, or when the remembered value differs from the
                // current compound key. Recompositions with the same key skip the write.
                if (engine.inserting || engine.rememberedValue() != rowKey) {
                    ComposeHelpers.updateKey(rowKey, engine, rowKey, setKey)
                }
                ComposeHelpers.startContent(engine, rowContent, engine, zero, 2058660585)
                val boxSize = androidx.compose.foundation.layout.d.i(modifier, 20f)
                val corner = 4f
                // The box's fill depends on state: true selects one fixed colour and false uses
                // BaseColors.UNCHECKED. The same corner value of 4 shapes all three layers, so
                // border, clip and fill share one outline.
                val boxModifier = androidx.compose.foundation.a.e(
                    androidx.compose.foundation.a.f(
                        androidx.compose.ui.draw.a.b(boxSize, CornerShapes.rounded(corner)),
                        2f, androidx.compose.ui.graphics.a.e(4285231744L), CornerShapes.rounded(corner)
                    ),
                    if (state.value as Boolean) androidx.compose.ui.graphics.a.e(4282090230L) else BaseColors.UNCHECKED,
                    CornerShapes.rounded(corner)
                )
                val boxAlignment = Alignments.BOX_CONTENT
                // Check box drawn as a bordered box
                engine.startReplaceGroup(733328855)
                val boxPolicy = BoxPolicies.measurePolicy(boxAlignment, false, engine)
                engine.startReplaceGroup(-1323940314)
                val boxKey = engine.compoundKey
                val boxLocals = engine.currentLocals()
                val boxContent = androidx.compose.ui.layout.a.j(boxModifier)
                if (!hasValidApplier) {
                    ComposeRuntime.invalidApplier()
                }
                engine.startNode()
                if (engine.inserting) {
                    engine.createNode(nodeFactory)
                } else {
                    engine.useNode()
                }
                ComposeRuntime.updateNode(engine, boxPolicy, setPolicy)
                ComposeRuntime.updateNode(engine, boxLocals, setLocals)
                if (engine.inserting || engine.rememberedValue() != boxKey) {
                    ComposeHelpers.updateKey(boxKey, engine, boxKey, setKey)
                }
                ComposeHelpers.startContent(engine, boxContent, engine, zero, 2058660585)
                // The check mark is emitted only while state is true, inside its own replace group
                // opened here.
                engine.startReplaceGroup(-1606328741)
                if (state.value as Boolean) {
                    TextElements.text("\u2713", null, BaseColors.CHECK_MARK, ComposeExtras.toSp(14), null, TextWeights.CHECK, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, engine, 200070, 0, 131026)
                }
                // The box's groups are closed before the gap and hint are emitted, so those follow
                // the box inside the row. These closes must match the box's start calls above.
                ComposeHelpers.closeGroups(engine, false, false, true, false)
                engine.endGroup(false)
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(modifier, 12f), engine)
                val hintSize = ComposeExtras.toSp(14)
                // The hint is fixed text; only the box reflects state.
                TextElements.text("Don't ask again", null, androidx.compose.ui.graphics.a.e(4288455599L), hintSize, null, TextWeights.HINT,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, engine, 200070, 0, 131026)
                // Closes the row opened at the start of this branch; nothing is emitted after it
                // here.
                ComposeHelpers.closeGroups(engine, false, true, false, false)
                return
            }
            2 -> {
                // The same skip rule as variant 0: with matching flags and a skippable engine,
                // this variant emits nothing.
                if ((changed and 0x281) == 128) {
                    val engine = composer as ComposerEngine
                    if (engine.canSkip()) {
                        engine.skipToGroupEnd()
                        return
                    }
                }
                // The same label choice as variant 0, with a different colour, font size and
                // padding values, and no font weight passed.
                val label = if (state.value as Boolean) "Read less" else "Read more"
                val padded = androidx.compose.foundation.layout.a.l(modifier, 16f, 8f)
                val fontSize = ComposeExtras.toSp(14)
                TextElements.text(label, padded, ThemeColors.ACCENT, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 3504, 0, 131056)
                return
            }
            else -> {
                // Any variant other than 0, 1 or 2 lands here, so state.value must hold a String.
                if ((changed and 0x281) == 128) {
                    val engine = composer as ComposerEngine
                    if (engine.canSkip()) {
                        engine.skipToGroupEnd()
                        return
                    }
                }
                val padded = androidx.compose.foundation.layout.a.l(modifier, 12f, 8f)
                // One row holds the value text, a gap and the arrow icon, and uses the same node
                // open, update and key steps as the check box row.
                val engine = composer as ComposerEngine
                // Row holding the current value and a drop-down arrow
                engine.startReplaceGroup(693286680)
                val rowPolicy = RowPolicies.measurePolicy(Arrangements.LABEL_ROW, rowAlignment, engine)
                engine.startReplaceGroup(-1323940314)
                val rowKey = engine.compoundKey
                val rowLocals = engine.currentLocals()
                val nodeFactory = NodeOps.FACTORY
                val rowContent = androidx.compose.ui.layout.a.j(padded)
                if (engine.applier !is ApplierBase) {
                    ComposeRuntime.invalidApplier()
                }
                engine.startNode()
                if (engine.inserting) {
                    engine.createNode(nodeFactory)
                } else {
                    engine.useNode()
                }
                ComposeRuntime.updateNode(engine, rowPolicy, NodeOps.SET_POLICY)
                ComposeRuntime.updateNode(engine, rowLocals, NodeOps.SET_LOCALS)
                val setKey = NodeOps.SET_KEY
                if (engine.inserting || engine.rememberedValue() != rowKey) {
                    ComposeHelpers.updateKey(rowKey, engine, rowKey, setKey)
                }
                ComposeHelpers.startContent(engine, rowContent, engine, zero, 2058660585)
                // The String in state is shown unchanged in the accent colour.
                val value = state.value as String
                val fontSize = ComposeExtras.toSp(14)
                val accent = ThemeColors.ACCENT
                TextElements.text(value, null, accent, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, engine,
                    3072, 0, 131058)
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(modifier, 4f), engine)
                // The arrow icon is built once and cached
                var icon = ComposeExtras.keyboardArrowDown
                if (icon == null) {
                    // The builder is named after the filled keyboard arrow icon and receives one
                    // path below.
                    val builder = VectorImageBuilder("Filled.KeyboardArrowDown", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val emptyPath = VectorDefaults.EMPTY_PATH
                    val fill = SolidFill(BaseColors.ICON_PATH)
                    val path = PathSteps(2)
                    // Traced points: the path starts at (7.41, 8.59) and goes to (12, 13.17). The
                    // relative +4.59/−4.58 step reaches (16.59, 8.59), then it goes to (18, 10).
                    // Relative steps then reach (12, 16), (6, 10) and back to (7.41, 8.59) before
                    // close, outlining a downward chevron.
                    path.moveTo(7.41f, 8.59f)
                    path.lineTo(12.0f, 13.17f)
                    path.lineToRelative(4.59f, -4.58f)
                    path.lineTo(18.0f, 10.0f)
                    path.lineToRelative(-6.0f, 6.0f)
                    path.lineToRelative(-6.0f, -6.0f)
                    path.lineToRelative(1.41f, -1.41f)
                    path.close()
                    VectorImageBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                    icon = builder.build()
                    // Stored in a shared slot on ComposeExtras, so later renders from any instance
                    // skip the build.
                    ComposeExtras.keyboardArrowDown = icon
                }
                // The icon uses the same accent colour as the value text, so the two match.
                IconElements.icon(icon, null, androidx.compose.foundation.layout.d.i(modifier, 20f), accent, engine, 432, 0)
                // Closes the row opened at the start of this branch, after both children are
                // emitted.
                ComposeHelpers.closeGroups(engine, false, true, false, false)
                return
            }
        }
    }
}
