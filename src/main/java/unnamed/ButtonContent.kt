/*
 * Draws one of twenty fixed button faces with Compose, chosen by the index each instance is built
 * with; the companion holds one instance per index from 0 to 19. A caller invokes an instance as a
 * four-argument function with a button scope, the pressed flag, the composer and the changed bits.
 * invoke unpacks them, and renderButton routes to the matching private face. Icon faces hand off
 * to ButtonIcon.draw and text faces to TextLabel.render, while the Open, Retry, Download, Continue
 * and Got it faces build a layout node by hand around those calls. Every face first tests the
 * changed bits and, when they allow, lets the composer skip its group instead of drawing.
 */
package unnamed

import androidx.compose.foundation.layout.FillElement
import kotlin.jvm.internal.Lambda

/**
 * Content of a FocusableButton; [index] selects which button face is drawn.
 * Each face returns early when its inputs are unchanged and the composer is skipping.
 */
class ButtonContent(@JvmField val index: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Routes by index alone: scope is never read, and isPressed reaches only indices 15 to 17. The
     * same changed bits are forwarded to every face. Any index outside 0 to 18 falls to else, so
     * 19, a negative index or a larger one all draw the protected-download text.
     */
    fun renderButton(scope: ButtonScope, isPressed: Boolean, composer: Composer, changed: Int) {
        when (index) {
            0 -> ClearButton(composer, changed)
            1 -> CancelButton(composer, changed)
            2 -> OpenButton(composer, changed)
            3 -> DeleteButton(composer, changed)
            4 -> PauseButton(composer, changed)
            5 -> CancelInlineButton(composer, changed)
            6 -> ResumeButton(composer, changed)
            7 -> CancelDialogButton(composer, changed)
            8 -> RetryButton(composer, changed)
            9 -> DownloadButton(composer, changed)
            10 -> LinkButton(composer, changed)
            11 -> ContinueButton(composer, changed)
            12 -> GotItButton(composer, changed)
            13 -> CloseButton(composer, changed)
            14 -> DeleteDialogButton(composer, changed)
            15 -> UpdateNowButton(isPressed, composer, changed)
            16 -> LaterButton(isPressed, composer, changed)
            17 -> InstallNowButton(isPressed, composer, changed)
            18 -> CancelTextButton(composer, changed)
            else -> ProtectedDownloadButton(composer, changed)
        }
    }

    /**
     * Light-gray close icon with the description "Clear"; it is one of four icon calls passing
     * flags 3504 rather than 432.
     */
    private fun ClearButton(composer: Composer, changed: Int) {
        // The test passes only when the bits kept by 0x281 equal exactly 128. That means bit 0,
        // the force bit in Compose's changed convention, must be clear, bit 7 set and bit 9 clear.
        // Example: changed = 128 masks to 128, so isSkipping is consulted; changed = 129 masks to
        // 129, so the face always redraws.
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            // isSkipping is asked only after the bit test passes. skipToGroupEnd keeps what this
            // group emitted last time, and the return stops the draw call below from running in
            // the same pass.
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeRuntime.androidx_compose_material_icons_Icons_Default__Close(),
            "Clear",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 16f),
            ThemeColors.LightGray,
            composer, 3504, 0
        )
    }

    /**
     * DeepSkyBlue close icon with the description "Cancel". It differs from CancelInlineButton and
     * CancelDialogButton only in passing 24f instead of 20f.
     */
    private fun CancelButton(composer: Composer, changed: Int) {
        // Same skip rule as the other faces that ignore isPressed: changed masked by 0x281 must
        // equal 128.
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeRuntime.androidx_compose_material_icons_Icons_Default__Close(),
            "Cancel",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 24f),
            ThemeColors.DeepSkyBlue,
            composer, 432, 0
        )
    }

    /**
     * Builds a row node directly on ComposerImpl rather than through a row composable, then emits
     * its three children in order and closes the node.
     */
    private fun OpenButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val rowModifier = androidx.compose.foundation.layout.a.l(EmptyModifier.INSTANCE, 20f, 10f)
        // A Composer that is not a ComposerImpl throws ClassCastException at this cast.
        val current = composer as ComposerImpl
        // Row layout node holding the icon, a spacer and the label
        current.startGroup(693286680)
        // Resolved from the row arrangement and vertical alignment inside the outer group, then
        // written into the node by the first updateNode call below.
        val policy = RowLayout.measurePolicy(Arrangements.rowArrangement, BoxAlignment.rowAlignment, current)
        current.startGroup(-1323940314)
        // Both values are captured before startNode and pushed into the node after it is created
        // or reused.
        val keyHash = current.compoundKeyHash
        val locals = current.currentLocals()
        val factory = NodeOps.nodeFactory
        // Wraps rowModifier into the content function that runs once the node's policy, locals and
        // key hash are set.
        val content = androidx.compose.ui.layout.a.j(rowModifier)
        // Node emission needs a NodeApplier. The throw makes sure nothing below runs with another
        // applier, even if invalidApplier returns normally.
        if (current.applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        current.startNode()
        // inserting is true the first time this slot is composed, and a fresh node then comes from
        // factory. On later passes useNode takes the node already in the slot table, so its fields
        // are updated rather than rebuilt.
        if (current.inserting) {
            current.createNode(factory)
        } else {
            current.useNode()
        }
        ComposeSupport.updateNode(current, policy, NodeOps.setPolicy)
        ComposeSupport.updateNode(current, locals, NodeOps.setLocals)
        val setKeyHash = NodeOps.setKeyHash
        // The key hash is written only on insert or when the remembered value differs. Example: a
        // recomposition whose rememberedValue() already equals keyHash skips applyKeyHash
        // entirely.
        if (current.inserting || current.rememberedValue() != keyHash) {
            LayoutHelpers.applyKeyHash(keyHash, current, keyHash, setKeyHash)
        }
        // Runs the modifier content with a NodeUpdater over this same composer, after the node
        // fields above are in place.
        content.invoke(NodeUpdater(current), current, 0)
        // Opens the group that holds the row's children; all three children must stay between this
        // call and endNode.
        current.startGroup(2058660585)
        val white = ColorValue.White
        // The icon gets no content description; the "Open" label beside it carries the text, in
        // the same white.
        ButtonIcon.draw(
            ComposeHelpers.openIcon(),
            null,
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 18f),
            white,
            current, 3504, 0
        )
        androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(EmptyModifier.INSTANCE, 8f), current)
        // 14 sp label with labelWeight. RetryButton's label passes the same trailing arguments
        // except 199686 in place of 200070.
        TextLabel.render(
            "Open", null, white, ComposeHelpers.sp(14), null, FontWeights.labelWeight, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, current, 200070, 0, 131026
        )
        // Called last, after every child, because no other call in this method closes the groups
        // and the node opened above.
        LayoutHelpers.endNode(current, false, true, false, false)
    }

    /**
     * DeepSkyBlue delete icon with the description "Delete", passing 20f and flags 432;
     * DeleteDialogButton passes 24f and 3504 instead.
     */
    private fun DeleteButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeRuntime.androidx_compose_material_icons_Icons_Default__Delete(),
            "Delete",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 20f),
            ThemeColors.DeepSkyBlue,
            composer, 432, 0
        )
    }

    /**
     * Green pause icon from ComposeSupport with the description "Pause". It shares the 20f value
     * and the 432 flags with ResumeButton.
     */
    private fun PauseButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeSupport.pauseIcon(),
            "Pause",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 20f),
            ThemeColors.Green,
            composer, 432, 0
        )
    }

    /**
     * Arguments match CancelDialogButton exactly, so indices 5 and 7 produce the same face.
     */
    private fun CancelInlineButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeRuntime.androidx_compose_material_icons_Icons_Default__Close(),
            "Cancel",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 20f),
            ThemeColors.DeepSkyBlue,
            composer, 432, 0
        )
    }

    /**
     * Orange counterpart of PauseButton, drawing ComposeSupport.resumeIcon with the description
     * "Resume".
     */
    private fun ResumeButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeSupport.resumeIcon(),
            "Resume",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 20f),
            ThemeColors.Orange,
            composer, 432, 0
        )
    }

    private fun CancelDialogButton(composer: Composer, changed: Int) {
        // A set bit 0 in changed makes the mask differ from 128, so this face redraws whatever
        // isSkipping would say.
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeRuntime.androidx_compose_material_icons_Icons_Default__Close(),
            "Cancel",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 20f),
            ThemeColors.DeepSkyBlue,
            composer, 432, 0
        )
    }

    /**
     * Same hand-built row as OpenButton, but the icon and the label both take DeepSkyBlue instead
     * of white, and the icon passes flags 432.
     */
    private fun RetryButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val rowModifier = androidx.compose.foundation.layout.a.l(EmptyModifier.INSTANCE, 20f, 10f)
        val current = composer as ComposerImpl
        // Row layout node holding the icon, a spacer and the label
        current.startGroup(693286680)
        // The policy must be ready before startNode because it is written into the node right
        // after the node is created or reused.
        val policy = RowLayout.measurePolicy(Arrangements.rowArrangement, BoxAlignment.rowAlignment, current)
        current.startGroup(-1323940314)
        val keyHash = current.compoundKeyHash
        val locals = current.currentLocals()
        val factory = NodeOps.nodeFactory
        // Built from rowModifier before the applier check, and invoked only after the node fields
        // are set.
        val content = androidx.compose.ui.layout.a.j(rowModifier)
        if (current.applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        current.startNode()
        if (current.inserting) {
            current.createNode(factory)
        } else {
            current.useNode()
        }
        ComposeSupport.updateNode(current, policy, NodeOps.setPolicy)
        ComposeSupport.updateNode(current, locals, NodeOps.setLocals)
        val setKeyHash = NodeOps.setKeyHash
        if (current.inserting || current.rememberedValue() != keyHash) {
            LayoutHelpers.applyKeyHash(keyHash, current, keyHash, setKeyHash)
        }
        // Must come after the three node updates and before the children group, matching the order
        // in the other row faces.
        content.invoke(NodeUpdater(current), current, 0)
        current.startGroup(2058660585)
        // One color value feeds both the icon tint and the label color, so they cannot drift
        // apart.
        val blue = ThemeColors.DeepSkyBlue
        ButtonIcon.draw(
            ComposeSupport.retryIcon(),
            null,
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 18f),
            blue,
            current, 432, 0
        )
        androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(EmptyModifier.INSTANCE, 8f), current)
        TextLabel.render(
            "Retry", null, blue, ComposeHelpers.sp(14), null, FontWeights.labelWeight, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, current, 199686, 0, 131026
        )
        // Closes the row opened above; any child added after this call would sit outside the row.
        LayoutHelpers.endNode(current, false, true, false, false)
    }

    /**
     * Row face with the same structure, flags and label arguments as OpenButton, showing
     * RuntimeHelpers.downloadIcon and the "Download" label in white.
     */
    private fun DownloadButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val rowModifier = androidx.compose.foundation.layout.a.l(EmptyModifier.INSTANCE, 20f, 10f)
        val current = composer as ComposerImpl
        // Row layout node holding the icon, a spacer and the label
        current.startGroup(693286680)
        val policy = RowLayout.measurePolicy(Arrangements.rowArrangement, BoxAlignment.rowAlignment, current)
        current.startGroup(-1323940314)
        val keyHash = current.compoundKeyHash
        val locals = current.currentLocals()
        val factory = NodeOps.nodeFactory
        val content = androidx.compose.ui.layout.a.j(rowModifier)
        if (current.applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        current.startNode()
        if (current.inserting) {
            current.createNode(factory)
        } else {
            current.useNode()
        }
        ComposeSupport.updateNode(current, policy, NodeOps.setPolicy)
        ComposeSupport.updateNode(current, locals, NodeOps.setLocals)
        val setKeyHash = NodeOps.setKeyHash
        if (current.inserting || current.rememberedValue() != keyHash) {
            LayoutHelpers.applyKeyHash(keyHash, current, keyHash, setKeyHash)
        }
        content.invoke(NodeUpdater(current), current, 0)
        current.startGroup(2058660585)
        val white = ColorValue.White
        ButtonIcon.draw(
            RuntimeHelpers.downloadIcon(),
            null,
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 18f),
            white,
            current, 3504, 0
        )
        androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(EmptyModifier.INSTANCE, 8f), current)
        TextLabel.render(
            "Download", null, white, ComposeHelpers.sp(14), null, FontWeights.labelWeight, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, current, 200070, 0, 131026
        )
        LayoutHelpers.endNode(current, false, true, false, false)
    }

    /**
     * Text-only face showing a fixed address string at 15 sp in a color built from a literal long.
     * It opens no node or group, so the caller's composer goes straight to TextLabel.render.
     */
    private fun LinkButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val linkColor = androidx.compose.ui.graphics.a.e(4278242559L)
        val fontSize = ComposeHelpers.sp(15)
        TextLabel.render(
            "http://links.example/get",
            androidx.compose.foundation.layout.a.k(EmptyModifier.INSTANCE, 8f),
            linkColor,
            fontSize,
            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3510, 0, 131056
        )
    }

    /**
     * Box node instead of a row. It uses the fill element as its modifier and the content
     * alignment from BoxAlignment, and holds the "Continue to Store" label at 18 sp in OnSurface
     * with actionWeight.
     */
    private fun ContinueButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val fill: FillElement = androidx.compose.foundation.layout.d.c
        val current = composer as ComposerImpl
        // Box layout node filling the button, holding the label
        current.startGroup(733328855)
        // The policy comes from BoxLayout rather than RowLayout; apart from that, the node setup
        // follows the row faces step for step.
        val policy = BoxLayout.measurePolicy(BoxAlignment.contentAlignment, false, current)
        current.startGroup(-1323940314)
        val keyHash = current.compoundKeyHash
        val locals = current.currentLocals()
        val factory = NodeOps.nodeFactory
        val content = androidx.compose.ui.layout.a.j(fill)
        if (current.applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        current.startNode()
        if (current.inserting) {
            current.createNode(factory)
        } else {
            current.useNode()
        }
        ComposeSupport.updateNode(current, policy, NodeOps.setPolicy)
        ComposeSupport.updateNode(current, locals, NodeOps.setLocals)
        val setKeyHash = NodeOps.setKeyHash
        if (current.inserting || current.rememberedValue() != keyHash) {
            LayoutHelpers.applyKeyHash(keyHash, current, keyHash, setKeyHash)
        }
        // Takes the place of the separate content.invoke and startGroup(2058660585) calls in the
        // row faces, and is given the same group key.
        LayoutHelpers.invokeContent(current, content, current, 0, 2058660585)
        TextLabel.render(
            "Continue to Store", null, ThemeColors.OnSurface, ComposeHelpers.sp(18), null, FontWeights.actionWeight,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, current, 200070, 0, 131026
        )
        // Closes the box after its single label, in the same order as the row faces.
        LayoutHelpers.endNode(current, false, true, false, false)
    }

    /**
     * Same box face as ContinueButton; only the string differs, "Got it, thanks!".
     */
    private fun GotItButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val fill: FillElement = androidx.compose.foundation.layout.d.c
        val current = composer as ComposerImpl
        // Box layout node filling the button, holding the label
        current.startGroup(733328855)
        val policy = BoxLayout.measurePolicy(BoxAlignment.contentAlignment, false, current)
        current.startGroup(-1323940314)
        val keyHash = current.compoundKeyHash
        val locals = current.currentLocals()
        val factory = NodeOps.nodeFactory
        val content = androidx.compose.ui.layout.a.j(fill)
        if (current.applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        current.startNode()
        if (current.inserting) {
            current.createNode(factory)
        } else {
            current.useNode()
        }
        ComposeSupport.updateNode(current, policy, NodeOps.setPolicy)
        ComposeSupport.updateNode(current, locals, NodeOps.setLocals)
        val setKeyHash = NodeOps.setKeyHash
        if (current.inserting || current.rememberedValue() != keyHash) {
            LayoutHelpers.applyKeyHash(keyHash, current, keyHash, setKeyHash)
        }
        LayoutHelpers.invokeContent(current, content, current, 0, 2058660585)
        TextLabel.render(
            "Got it, thanks!", null, ThemeColors.OnSurface, ComposeHelpers.sp(18), null, FontWeights.actionWeight,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, current, 200070, 0, 131026
        )
        LayoutHelpers.endNode(current, false, true, false, false)
    }

    /**
     * White "Close" text that passes 0L as the font size, where the other text faces pass a
     * ComposeHelpers.sp value. The composer is cast to ComposerImpl only inside the skip test.
     */
    private fun CloseButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        TextLabel.render(
            "Close", androidx.compose.foundation.layout.a.k(EmptyModifier.INSTANCE, 12f), ColorValue.White, 0L,
            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 131064
        )
    }

    /**
     * Dialog variant of DeleteButton, with the same icon, description and color but 24f and flags
     * 3504.
     */
    private fun DeleteDialogButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        ButtonIcon.draw(
            ComposeRuntime.androidx_compose_material_icons_Icons_Default__Delete(),
            "Delete",
            androidx.compose.foundation.layout.d.i(EmptyModifier.INSTANCE, 24f),
            ThemeColors.DeepSkyBlue,
            composer, 3504, 0
        )
    }

    /**
     * Unlike the faces that ignore isPressed, this one folds isPressed into its own skip test, so
     * a change of press state forces the label to redraw in the new color.
     */
    private fun UpdateNowButton(isPressed: Boolean, composer: Composer, changed: Int) {
        // Bits 0x70 carry isPressed's change state. When the caller left them at zero, the
        // composer is asked directly and 16 (unchanged) or 32 (changed) is ORed in. Example:
        // changed = 128 with isPressed unchanged gives dirty = 144.
        val dirty = if ((changed and 0x70) == 0) {
            changed or (if (!(composer as ComposerImpl).changed(isPressed)) 16 else 32)
        } else {
            changed
        }
        // Skipping needs bit 4 set (isPressed unchanged), bits 0, 6 and 9 clear, and bit 7 set.
        // Example: dirty = 144 masks to 144 and may skip; dirty = 160 (isPressed changed) masks to
        // 128 and redraws; dirty = 16 masks to 16 and redraws.
        if ((dirty and 0x2d1) == 144) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        // Pressed state turns the label white; otherwise it uses OnSurface.
        val color = if (isPressed) ColorValue.White else ThemeColors.OnSurface
        TextLabel.render(
            "Update Now", androidx.compose.foundation.layout.a.m(EmptyModifier.INSTANCE, 0f, 12f, 1), color,
            ComposeHelpers.sp(16), null, FontWeights.actionWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, 199734, 0, 131024
        )
    }

    /**
     * Same pressed logic as UpdateNowButton, but the unpressed color is LightGray and the font
     * weight is null, with flags 3126 and 131056.
     */
    private fun LaterButton(isPressed: Boolean, composer: Composer, changed: Int) {
        val dirty = if ((changed and 0x70) == 0) {
            changed or (if (!(composer as ComposerImpl).changed(isPressed)) 16 else 32)
        } else {
            changed
        }
        if ((dirty and 0x2d1) == 144) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val color = if (isPressed) ColorValue.White else ThemeColors.LightGray
        TextLabel.render(
            "Later", androidx.compose.foundation.layout.a.m(EmptyModifier.INSTANCE, 0f, 12f, 1), color,
            ComposeHelpers.sp(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
            3126, 0, 131056
        )
    }

    /**
     * Matches UpdateNowButton argument for argument, including the skip test and colors; only the
     * text differs, "Install Now".
     */
    private fun InstallNowButton(isPressed: Boolean, composer: Composer, changed: Int) {
        val dirty = if ((changed and 0x70) == 0) {
            changed or (if (!(composer as ComposerImpl).changed(isPressed)) 16 else 32)
        } else {
            changed
        }
        if ((dirty and 0x2d1) == 144) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        val color = if (isPressed) ColorValue.White else ThemeColors.OnSurface
        TextLabel.render(
            "Install Now", androidx.compose.foundation.layout.a.m(EmptyModifier.INSTANCE, 0f, 12f, 1), color,
            ComposeHelpers.sp(16), null, FontWeights.actionWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, 199734, 0, 131024
        )
    }

    /**
     * White "Cancel" text at 16 sp with textWeight and no modifier; unlike CancelButton it draws
     * no icon.
     */
    private fun CancelTextButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        TextLabel.render(
            "Cancel", null, ColorValue.White, ComposeHelpers.sp(16), null, FontWeights.textWeight, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026
        )
    }

    /**
     * Reached for index 19 and for any index outside 0 to 18. It is the only face that passes a
     * TextAlignment, built from 3.
     */
    private fun ProtectedDownloadButton(composer: Composer, changed: Int) {
        if ((changed and 0x281) == 128) {
            val current = composer as ComposerImpl
            if (current.isSkipping()) {
                current.skipToGroupEnd()
                return
            }
        }
        TextLabel.render(
            "I'm already protected \u2014 Download now",
            androidx.compose.foundation.layout.a.m(EmptyModifier.INSTANCE, 8f, 0f, 2), ColorValue.White,
            ComposeHelpers.sp(16), null, FontWeights.textWeight, null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0,
            null, null, composer, 200118, 0, 130512
        )
    }

    /**
     * Runs when the instance is called as a Function4. Each argument is cast to its expected type,
     * so a wrong type throws ClassCastException, and any Number is accepted for the changed bits
     * and truncated by toInt. The face draws as a side effect, so Unit is returned.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        renderButton(p1 as ButtonScope, p2 as Boolean, p3 as Composer, (p4 as Number).toInt())
        return Unit
    }

    /**
     * One instance per index from 0 to 19, each created once when the companion initializes.
     */
    companion object {
        @JvmField
        val ClearButton = ButtonContent(0)

        @JvmField
        val CancelButton = ButtonContent(1)

        @JvmField
        val OpenButton = ButtonContent(2)

        @JvmField
        val DeleteButton = ButtonContent(3)

        @JvmField
        val PauseButton = ButtonContent(4)

        @JvmField
        val CancelInlineButton = ButtonContent(5)

        @JvmField
        val ResumeButton = ButtonContent(6)

        @JvmField
        val CancelDialogButton = ButtonContent(7)

        @JvmField
        val RetryButton = ButtonContent(8)

        @JvmField
        val DownloadButton = ButtonContent(9)

        @JvmField
        val LinkButton = ButtonContent(10)

        /**
         * Index 11 goes through renderButton to ContinueButton, which renders the "Continue to
         * Store" text.
         */
        @JvmField
        val ContinueToStoreButton = ButtonContent(11)

        @JvmField
        val GotItButton = ButtonContent(12)

        @JvmField
        val CloseButton = ButtonContent(13)

        @JvmField
        val DeleteDialogButton = ButtonContent(14)

        @JvmField
        val UpdateNowButton = ButtonContent(15)

        @JvmField
        val LaterButton = ButtonContent(16)

        @JvmField
        val InstallNowButton = ButtonContent(17)

        @JvmField
        val CancelTextButton = ButtonContent(18)

        /**
         * Index 19 reaches its face only through renderButton's else branch.
         */
        @JvmField
        val ProtectedDownloadButton = ButtonContent(19)
    }
}
