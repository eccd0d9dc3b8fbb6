/*
 * Bundles three composable bodies in one Function4, chosen by kind. Kind 0 shows the navigation
 * entry that matches the shown back-stack entry. Kind 1 lays out a row holding an icon and a white
 * text label. Any other kind lays out a row with a title-and-description column followed by an
 * arrow. invoke casts its four untyped arguments, and firstArg and secondArg are cast to different
 * types per kind, so a wrong pair fails with ClassCastException when the lambda runs.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope

class ContentLambda(
    @JvmField val kind: Int,
    @JvmField val firstArg: Any,
    @JvmField val secondArg: Any,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Emits layout nodes through the composer step by step: open the groups, create or reuse the
     * node, set the measure policy, locals and key hash, emit the children, then close. Every
     * start must stay paired with its end call below.
     */
    fun renderContent(scope: ButtonContentScope, focused: Boolean, composer: Composer, changed: Int) {
        // Both layouts use this vertical alignment for their rows.
        val verticalAlignment = Serializer.centerVertically
        val base = ModifierCompanion.instance
        when (kind) {
            1 -> {
                // When the masked changed flags equal 128 and the composer reports that it is
                // skipping, the group is skipped and nothing is emitted again.
                if ((changed and 0x281) == 128) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val modifier = androidx.compose.foundation.layout.a.l(base, 16, 12)
                // For kind 1, firstArg must be an Icon and secondArg a String, and the same string
                // goes to both the icon call and the text.
                val icon = firstArg as Icon
                val message = secondArg as String
                val composerImpl = composer as ComposerImpl
                // icon and text in a row
                composerImpl.startReplaceableGroup(693286680)
                val measurePolicy =
                    RowMeasurePolicies.rowMeasurePolicy(ArrangementDefaults.start, verticalAlignment, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val factory = NodeUpdaters.nodeFactory
                val content = androidx.compose.ui.layout.a.j(modifier)
                // Nodes can only be emitted through a NodeApplier; with any other applier,
                // invalidApplier is called and a NullPointerException is thrown.
                if (composerImpl.applier !is NodeApplier) {
                    ComposeRuntime.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                // On first composition a node is created from the factory, and on recomposition
                // the existing node at this position is reused.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntime.updateNode(composerImpl, measurePolicy, NodeUpdaters.setMeasurePolicy)
                ComposeRuntime.updateNode(composerImpl, localMap, NodeUpdaters.setLocalMap)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                // The key hash is written only on insert or when the remembered value differs, so
                // an unchanged hash is not set again.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    LayoutHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                LayoutHelpers.startLayoutContent(composerImpl, content, composerImpl, 0, 2058660585)
                val tint = Color.white
                IconViews.icon(
                    icon, message, androidx.compose.foundation.layout.d.i(base, 20), tint, composerImpl, 3456, 0
                )
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(base, 8), composerImpl)
                TextViews.text(
                    message, null, tint, ComposeHelpers.sp(14), null, FontWeights.medium, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composerImpl, 200064, 0, 131026
                )
                // Closes the node and groups opened for the row.
                LayoutHelpers.endLayoutContent(composerImpl, false, true, false, false)
            }

            else -> {
                if ((changed and 0x281) == 128) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val modifier = androidx.compose.foundation.layout.a.k(
                    androidx.compose.foundation.layout.d.d(base, 1.0f), 16
                )
                val arrangement = ArrangementDefaults.spaceBetween
                // For this kind both arguments must be Strings.
                val title = firstArg as String
                val description = secondArg as String
                val composerImpl = composer as ComposerImpl
                // outer row: text column and arrow
                composerImpl.startReplaceableGroup(693286680)
                val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(arrangement, verticalAlignment, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocalMap = composerImpl.currentLocalMap()
                val factory = NodeUpdaters.nodeFactory
                val rowContent = androidx.compose.ui.layout.a.j(modifier)
                // The applier check is done once, and its result is reused for the nested column
                // because both nodes use the same composer.
                val hasApplier = composerImpl.applier is NodeApplier
                if (!hasApplier) {
                    ComposeRuntime.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // The updater objects are fetched once and reused when the column node is set up.
                val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                ComposeRuntime.updateNode(composerImpl, rowPolicy, setMeasurePolicy)
                val setLocalMap = NodeUpdaters.setLocalMap
                ComposeRuntime.updateNode(composerImpl, rowLocalMap, setLocalMap)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                    LayoutHelpers.updateKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                LayoutHelpers.startLayoutContent(composerImpl, rowContent, composerImpl, 0, 2058660585)
                // inner column: title over description
                val columnModifier = RowScopeModifiers.weight(RowScopeHolder.instance, base, 1.0f)
                composerImpl.startReplaceableGroup(-483455358)
                val columnPolicy =
                    ColumnMeasurePolicies.columnMeasurePolicy(ArrangementDefaults.top, Serializer.start, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocalMap = composerImpl.currentLocalMap()
                val columnContent = androidx.compose.ui.layout.a.j(columnModifier)
                if (!hasApplier) {
                    ComposeRuntime.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntime.updateNode(composerImpl, columnPolicy, setMeasurePolicy)
                ComposeRuntime.updateNode(composerImpl, columnLocalMap, setLocalMap)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    LayoutHelpers.updateKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                LayoutHelpers.startLayoutContent(composerImpl, columnContent, composerImpl, 0, 2058660585)
                TextViews.text(
                    title, null, ThemeColors.titleText, ComposeHelpers.sp(16), null, FontWeights.bold, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026
                )
                // The helper is called with the composer between the title and the description,
                // and its result fills the description's size argument.
                val descriptionSize = SpacerHelpers.spacerThenTextSize(base, 2, composerImpl, 12)
                TextViews.text(
                    description, null, ThemeColors.subtitleText, descriptionSize, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composerImpl, 3072, 0, 131058
                )
                // Closing the column here makes the arrow the row's second child rather than part
                // of the column.
                LayoutHelpers.endLayoutContent(composerImpl, false, true, false, false)
                TextViews.text(
                    "\u2192", null, ThemeColors.arrowText, ComposeHelpers.sp(18), null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composerImpl, 3078, 0, 131058
                )
                // Closes the outer row.
                LayoutHelpers.endLayoutContent(composerImpl, false, true, false, false)
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as AnimatedContentScope<*>
                val shownEntry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                (p4 as Number).toInt()
                val entries = secondArg as ItemsState<*>
                // latest back stack entry equal to the shown one
                val entry = (entries.value as List<*>).lastOrNull { shownEntry == it } as NavBackStackEntry?
                if (entry != null) {
                    val navController = firstArg as SaveableStates
                    // The matched entry from the list, not shownEntry, is passed on together with
                    // a kind-10 composable lambda that captures that entry and the animation
                    // scope.
                    ViewModelScopes.provideEntryOwners(
                        entry,
                        navController,
                        ComposeRuntime.composableLambda(composer, -1425390790, ContentLambda3(10, entry, scope)),
                        composer,
                        456
                    )
                }
            }

            // Kinds 1 and other both go to renderContent, which branches on kind again.
            1 -> {
                renderContent(p1 as ButtonContentScope, p2 as Boolean, p3 as Composer, (p4 as Number).toInt())
            }

            else -> {
                renderContent(p1 as ButtonContentScope, p2 as Boolean, p3 as Composer, (p4 as Number).toInt())
            }
        }
        // Always returns Unit, whatever the kind.
        return Unit
    }
}
