/*
 * Supplies composable content for two different screens from one three-argument lambda, picked by
 * variant through the two public constructors. Variant 0 lays out a dialog surface sized from the
 * width the scope reports and hands its inner content to DialogContentLambda. Variant 1 emits a
 * row holding a menu button and a line saying how many apps are shown. Each invoke receives a
 * scope, the composer and a change bitmask, and either skips when nothing changed or emits its
 * layout. The untyped fields are cast back to the types the matching constructor stored.
 */
package unnamed

import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Lambda

public class ContentSlotLambda private constructor(
    @JvmField public val variant: Int,
    @JvmField public val subject: Any?,
    @JvmField public val callback: Any?,
    @JvmField public val primaryState: MutableStateHolder,
    @JvmField public val secondaryState: MutableStateHolder,
    @JvmField public val extra: Any?,
    @JvmField public val stateSource: Any?
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit>
{
    /**
     * Variant 0 keeps onClose in extra and callbacks in stateSource, so the field order differs
     * from the parameter order.
     */
    public constructor(model: DialogModel, onAction: Function2<*, *, *>, onClose: Function0<*>, firstState: MutableStateHolder, secondState: MutableStateHolder, callbacks: DialogCallbacks)
            : this(0, model, onAction, firstState, secondState, onClose, callbacks)

    /**
     * Variant 1 keeps focusTarget in callback, menuEntries in extra and appsState in stateSource.
     */
    public constructor(apps: List<*>, focusTarget: FocusRequester, expandedState: MutableStateHolder, labelState: MutableStateHolder, menuEntries: List<*>, appsState: StateSource)
            : this(1, apps, focusTarget, expandedState, labelState, menuEntries, appsState)

    public override fun invoke(p1: Any?, p2: Any?, p3: Any?)
    {
        // modifierRoot is the starting modifier that both variants build on.
        val modifierRoot = ModifierBase.root
        when (variant)
        {
            0 ->
                {
                    val scope = p1 as androidx.compose.foundation.layout.c
                    val composer = p2 as ComposerHandle
                    val changed = (p3 as Number).toInt()
                    var dirty = changed
                    // When the caller passes nothing in these bits, the composer is asked whether
                    // scope changed, adding 4 if it did and 2 if not.
                    if ((changed and 0xe) == 0)
                        dirty = changed or (if ((composer as ComposerEngine).changed(scope)) 4 else 2)
                    // Skips only when the masked bits equal 18 and the composer allows skipping;
                    // e.g. changed 16 with an unchanged scope gives dirty 18 and skips, while
                    // changed 0 gives 2 and composes.
                    if ((dirty and 0x5b) == 18 && (composer as ComposerEngine).isSkipping())
                    {
                        (composer as ComposerEngine).skipToGroupEnd()
                    }
                    else
                    {
                        val constraints = scope.b
                        // An unbounded width becomes positive infinity below, which never counts
                        // as compact.
                        val bounded = ConstraintsBits.hasBoundedWidth(constraints)
                        val density = scope.a
                        // Compact when the available width is below 600 dp
                        val compact = (if (bounded) density.toDp(ConstraintsBits.maxWidth(constraints)) else Float.POSITIVE_INFINITY).compareTo(600f) < 0
                        val dialogWidth: Float
                        if (compact)
                        {
                            val currentConstraints = scope.b
                            // Compact dialogs take 90% of the available width, e.g. 480 becomes
                            // 432; otherwise the width is fixed at 800.
                            dialogWidth = (if (ConstraintsBits.hasBoundedWidth(currentConstraints)) density.toDp(ConstraintsBits.maxWidth(currentConstraints)) else Float.POSITIVE_INFINITY) * 0.9f
                        }
                        else
                        {
                            dialogWidth = 800f
                        }
                        // Compact dialogs carry unsetSize, which is passed on as NaN in place of a
                        // height; wider ones pass 450.
                        val maxHeight = if (compact) DialogMetrics.unsetSize else 450f
                        SurfaceKit.surface(
                            androidx.compose.ui.draw.a.b(
                                androidx.compose.foundation.layout.d.e(
                                    androidx.compose.foundation.layout.d.l(modifierRoot, dialogWidth),
                                    if (DpValues.equal(maxHeight, DialogMetrics.unsetSize)) Float.NaN else maxHeight
                                ),
                                ShapeFactory.rounded(16)
                            ),
                            null, AppColors.panel, 0L, 0.0f, 0.0f,
                            ComposeUtils.composableLambda(composer, -2116000393,
                                DialogContentLambda(compact, subject as DialogModel, callback as Function2<*, *, *>, extra as Function0<*>, primaryState, secondaryState, stateSource as DialogCallbacks)),
                            composer, 12583296, 122)
                    }
                    return
                }

            else ->
                {
                    val itemScope = p1 as ListItemScope
                    val composer = p2 as ComposerHandle
                    val changed = (p3 as Number).toInt()
                    // Skips only when the masked bits equal 16 and the composer allows skipping;
                    // unlike variant 0, this branch never asks the composer whether itemScope
                    // changed.
                    if ((changed and 0x51) == 16 && (composer as ComposerEngine).isSkipping())
                    {
                        (composer as ComposerEngine).skipToGroupEnd()
                    }
                    else
                    {
                        val rowModifier = androidx.compose.foundation.layout.d.d(modifierRoot, 1.0f)
                        val arrangement = Arrangements.start
                        val verticalAlignment = LayoutConstants.top
                        val apps = subject as List<*>
                        val focusTarget = callback as FocusRequester
                        val menuEntries = extra as List<*>
                        val appsState = stateSource as StateSource
                        val engine = composer as ComposerEngine
                        // Opens the row's groups, then creates a node when inserting or reuses the
                        // existing one, and sets its measure policy and locals.
                        engine.startReplaceableGroup(693286680)
                        val rowPolicy = RowLayout.measurePolicy(arrangement, verticalAlignment, engine)
                        engine.startReplaceableGroup(-1323940314)
                        val rowKeyHash = engine.compoundKeyHash
                        val rowLocals = engine.currentLocals()
                        val nodeFactory = UiNodeOps.nodeConstructor
                        val rowContent = androidx.compose.ui.layout.a.j(rowModifier)
                        // Node emission needs a NodeApplier; otherwise invalidApplier is called
                        // and an exception is thrown before any node is touched.
                        val validApplier = engine.applier is NodeApplier
                        if (!validApplier)
                        {
                            ComposeUtils.invalidApplier()
                            throw NullPointerException()
                        }
                        engine.startReusableNode()
                        if (engine.inserting)
                        {
                            engine.createNode(nodeFactory)
                        }
                        else
                        {
                            engine.useNode()
                        }
                        val setPolicy = UiNodeOps.setMeasurePolicy
                        ComposeUtils.updateNode(engine, rowPolicy, setPolicy)
                        val setLocals = UiNodeOps.setLocals
                        ComposeUtils.updateNode(engine, rowLocals, setLocals)
                        val setKeyHash = UiNodeOps.setCompositeKeyHash
                        // The key hash is written only on first insertion or when it differs from
                        // the remembered one.
                        if (engine.inserting || engine.rememberedValue() != rowKeyHash)
                        {
                            ComposeGroupHelpers.updateCompoundKeyHash(rowKeyHash, engine, rowKeyHash, setKeyHash)
                        }
                        ComposeGroupHelpers.materialize(engine, rowContent, engine, 0, 2058660585)
                        // The box is emitted the same way as the row, nested inside it, reusing
                        // validApplier and the same node factory.
                        engine.startReplaceableGroup(733328855)
                        val boxPolicy = BoxLayout.measurePolicy(LayoutConstants.topStart, false, engine)
                        engine.startReplaceableGroup(-1323940314)
                        val boxKeyHash = engine.compoundKeyHash
                        val boxLocals = engine.currentLocals()
                        val boxContent = androidx.compose.ui.layout.a.j(modifierRoot)
                        if (!validApplier)
                        {
                            ComposeUtils.invalidApplier()
                            throw NullPointerException()
                        }
                        engine.startReusableNode()
                        if (engine.inserting)
                        {
                            engine.createNode(nodeFactory)
                        }
                        else
                        {
                            engine.useNode()
                        }
                        ComposeUtils.updateNode(engine, boxPolicy, setPolicy)
                        ComposeUtils.updateNode(engine, boxLocals, setLocals)
                        if (engine.inserting || engine.rememberedValue() != boxKeyHash)
                        {
                            ComposeGroupHelpers.updateCompoundKeyHash(boxKeyHash, engine, boxKeyHash, setKeyHash)
                        }
                        ComposeGroupHelpers.materialize(engine, boxContent, engine, 0, 2058660585)
                        engine.startReplaceableGroup(-38743621)
                        // Built once and cached: later recompositions get the remembered lambda
                        // back instead of the empty marker.
                        var openAction = engine.rememberedValue()
                        val empty = LayoutConstants.emptyMarker
                        val expandedState = primaryState
                        if (openAction === empty)
                        {
                            openAction = StateActionLambda(expandedState, 9)
                            engine.updateRememberedValue(openAction)
                        }
                        val onOpen = openAction as Function0<*>
                        engine.endGroup(false)
                        val labelState = secondaryState
                        // The button's label is drawn from labelState and its modifier includes
                        // focusTarget.
                        ButtonKit.button(onOpen, androidx.compose.ui.draw.a.b(androidx.compose.ui.focus.a.e(modifierRoot, focusTarget), ShapeFactory.rounded(6)),
                            AppColors.panel, ThemeColors.highlight, 0L, false, 1.0f, null, null, null,
                            ComposeUtils.composableLambda(engine, -501295529, StateLabelLambda(labelState, 3)), engine, 1575942, 6, 944)
                        // Reading expandedState here decides whether the menu below is shown.
                        val expanded = expandedState.value as Boolean
                        engine.startReplaceableGroup(-38741876)
                        // Cached the same way as openAction, but built with 10 in place of 9.
                        var dismissAction = engine.rememberedValue()
                        if (dismissAction === empty)
                        {
                            dismissAction = StateActionLambda(expandedState, 10)
                            engine.updateRememberedValue(dismissAction)
                        }
                        val onDismiss = dismissAction as Function0<*>
                        engine.endGroup(false)
                        // MenuItemsLambda receives menuEntries together with labelState and
                        // expandedState.
                        ComposeUtils.showMenu(expanded, onDismiss, null, 0L, null,
                            ComposeUtils.composableLambda(engine, -1304650736, MenuItemsLambda(menuEntries, labelState, expandedState, 3)), engine, 196656, 28)
                        // Closes the box's groups in reverse of their opening, with the true call
                        // matching its reusable node; the text below therefore lands in the row
                        // after the box.
                        engine.endGroup(false)
                        engine.endGroup(true)
                        engine.endGroup(false)
                        engine.endGroup(false)
                        // Counts come from two sources, e.g. 12 items in apps and 40 in the
                        // state's list give "showing 12 of 40 apps".
                        val summary = "showing " + apps.size + " of " + (appsState.value as AppListState).apps.size + " apps"
                        val fontSize = TextUnits.sp(14)
                        TextKit.text(summary, null, AppColors.mutedText, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, engine,
                            3072, 0, 131058)
                        // Closes the row's groups in the same reverse order.
                        ComposeGroupHelpers.endGroups(engine, false, true, false, false)
                    }
                    return
                }
        }
    }
}
