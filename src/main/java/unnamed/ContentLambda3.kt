/*
 * Dispatches on switchId so one class can serve as many composable bodies and measure blocks.
 * invoke(p1, p2) casts its arguments by case: ids 1 and 2 receive a MeasureScope and Constraints
 * and go to invokeMeasure, and every other id unboxes a Composer and an Int flag and goes to
 * invoke(Composer, Int). The data and state fields carry the captured values for each case, and
 * their runtime types are fixed by the id, so a mismatch fails with ClassCastException. Id 1
 * builds a nested instance with id 0, which runs the caller's content inside a
 * BoxWithConstraintsScopeImpl. Every composable case first runs the same skip check.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.layout.onSizeChanged
import kotlin.jvm.internal.Lambda

/**
 * A two-argument lambda. switchId picks the body, while data and state hold the objects that body
 * casts and uses.
 */
@Suppress("UNCHECKED_CAST")
class ContentLambda3(
    val switchId: Int,
    val data: Any?,
    val state: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Reorders its arguments into the primary constructor. The function becomes data and the state
     * object becomes state, with switchId passed through unchanged.
     */
    constructor(state: Any?, function: Function3<*, *, *, *>, switchId: Int) : this(switchId, function, state)

    // Cases 1 and 2 are measure blocks, every other case is composable content
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every composable branch discards the body's result and returns Unit. Only the measure
        // branches return a value, a MeasureResult.
        when (this.switchId) {
            0 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            // Constraints is unwrapped to its packed Long here. Case 2 of invokeMeasure wraps it
            // again before passing it on.
            1 -> return this.invokeMeasure(p1 as MeasureScope, (p2 as Constraints).value)
            2 -> return this.invokeMeasure(p1 as MeasureScope, (p2 as Constraints).value)
            3 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            4 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            5 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            6 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            7 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            8 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            9 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            10 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            11 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            12 -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }

            else -> {
                this.invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
        }
    }

    /**
     * For id 1, subcomposes the content and hands the resulting measurables to the MeasurePolicy
     * held in state. Any other id, which from invoke can only be 2, wraps data in a LayoutScope
     * and calls the function in state with the original constraints.
     */
    fun invokeMeasure(scope: MeasureScope, constraints: Long): MeasureResult {
        val id = this.switchId
        val stateObject = this.state
        val dataObject = this.data
        return when (id) {
            1 -> {
                // The scope captures the incoming constraints so the content can read the size it
                // is being measured under.
                val boxScope = BoxWithConstraintsScopeImpl(scope, constraints)
                // Id 0 is the case in invoke that calls this Function3 with boxScope as its
                // receiver.
                val content = ContentLambda3(0, dataObject as Function3<*, *, *, *>, boxScope)
                // Uses Unit as the slot id, so every measure pass recomposes the same slot instead
                // of adding a new one. The measurables it returns then feed the MeasurePolicy
                // together with the same constraints.
                val measurables = scope.subcompose(Unit, LayoutNode(true, -1945019079, content))
                (stateObject as MeasurePolicy).measure(scope, measurables, constraints)
            }

            else -> {
                // data must be a LayoutItemFactory and state a two-argument function returning a
                // MeasureResult. Otherwise the casts throw.
                val layoutScope = LayoutScope(dataObject as LayoutItemFactory, scope)
                (stateObject as Function2<Any?, Any?, Any?>).invoke(layoutScope, Constraints(constraints)) as MeasureResult
            }
        }
    }

    /**
     * changedFlags is the Compose changed bitmask passed by the caller. Each case checks it before
     * doing any work.
     */
    fun invoke(composer: Composer, changedFlags: Int) {
        // The sentinel that rememberedValue returns when a slot has no stored value yet. Cases 12
        // and else compare against it to decide whether to create their callbacks.
        val empty = ComposerCompanion.Empty
        // The starting modifier chain that cases 5, 8, 12 and else extend.
        val baseModifier = ComposeChanged.INSTANCE
        val id = this.switchId
        val stateObject = this.state
        val dataObject = this.data
        when (id) {
            // Runs the content captured by case 1 of invokeMeasure, with the
            // BoxWithConstraintsScopeImpl as its receiver.
            0 -> {
                // Skip when no parameter changed and the composer allows skipping
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        // Leaves the group's previous output in place instead of re-emitting it.
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (dataObject as Function3<Any?, Any?, Any?, Any?>).invoke(
                    stateObject as BoxWithConstraintsScopeImpl,
                    composer,
                    0
                )
            }

            // Passes the holder to the content with flag 8, after first storing the current
            // element in it.
            3 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val holder = stateObject as ElementHolder
                val element = ComposeRuntime.currentElement(composer)
                // Must come before the content runs so the content reads this composition's
                // element rather than a stale one.
                holder.current.value = element
                (dataObject as Function3<Any?, Any?, Any?, Any?>).invoke(holder, composer, 8)
            }

            // Runs the optional content, or a placeholder when it is null. Each branch opens its
            // own replaceable group key, so switching between them replaces the group instead of
            // reusing its slots.
            4 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val function = dataObject as Function2<Any?, Any?, Any?>?
                val composerImpl: ComposerImpl
                if (function == null) {
                    composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceableGroup(1275643845)
                    EmptySlot.placeholder(stateObject as ComposerRef, composerImpl, 0)
                } else {
                    composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceableGroup(1275643915)
                    function.invoke(composerImpl, 0)
                }
                // Closes whichever of the two groups was opened. Both branches open exactly one
                // group, so a single end balances them.
                composerImpl.end(false)
            }

            // Emits a background box tagged "indicator" so a parent measure policy can find it by
            // layoutId.
            5 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val indicatorModifier = baseModifier.layoutId("indicator")
                val indicatorColor = (dataObject as ColorHolder).color
                val alphaState = stateObject as ItemsState
                val indicatorHeight = IndicatorTokens.height
                // The alpha comes from the ItemsState value. For example, a value of 0.5 draws the
                // ColorHolder color at half opacity.
                val color = ColorValue.withAlpha(indicatorColor, (alphaState.value as Number).toFloat())
                val indicatorWidth = IndicatorSizes.width
                // The background uses the fully rounded corner shape resolved through the
                // composer.
                BoxLayout.box(
                    indicatorModifier.background(
                        color,
                        ShapeResolver.resolve(ShapeKeyTokens.CornerFull, composer)
                    ), composer, 0
                )
            }

            6 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                ComposeUtils.fail(dataObject)
                throw NullPointerException()
            }

            // The content in state runs only while the ToggleState flag is set.
            7 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val active = (dataObject as ToggleState).active.value as Boolean
                val function = stateObject as Function2<Any?, Any?, Any?>
                val composerImpl = composer as ComposerImpl
                // Reusable group keyed on the active flag; inactive content is deactivated, not removed
                composerImpl.startReusableGroup(active)
                // Records whether the flag differs from the last composition. That result is
                // passed to deactivateToEndGroup when the content is inactive.
                val activeChanged = composerImpl.changed(active)
                if (active) {
                    function.invoke(composerImpl, 0)
                } else {
                    composerImpl.deactivateToEndGroup(activeChanged)
                }
                // Must pair with the startReusableGroup call above, on both the active and
                // inactive paths.
                composerImpl.endReusableGroup()
            }

            // Lays out the popup content in a single node whose modifier tracks size and
            // visibility.
            8 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val popupController = dataObject as PopupController
                // Hidden until the popup position can be calculated
                val contentModifier = SemanticsModifiers.semantics(baseModifier, false, SemanticsLambdas.popup)
                    .onSizeChanged(PopupLambda(popupController, 1))
                    .alpha(if (popupController.canCalculatePosition) 1.0f else 0.0f)
                // A fixed key gives the wrapped content a stable identity across recompositions.
                // The StateContentLambda variant receives the ItemsState held in state.
                val content = ComposeRuntime.composableLambda(
                    composer,
                    606497925,
                    StateContentLambda(stateObject as ItemsState, 2)
                )
                // Opens the groups and the node of a layout by hand. The four end calls at the
                // bottom close them in reverse order.
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(1406149896)
                val measurePolicy = StackMeasurePolicy.INSTANCE
                composerImpl.startReplaceableGroup(-1323940314)
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentCompositionLocalMap()
                val factory = ComposeUiNodeCompanion.Constructor
                val materializer = materializerOf(contentModifier)
                // A node can only be emitted when the applier is an Applier. Any other applier
                // reports an error and throws.
                if (composerImpl.applier !is Applier) {
                    ComposeRuntime.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                // A new node is built only while inserting. On recomposition, the existing node is
                // reused.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // Installs the measure policy and composition locals on the node, whether it was
                // just created or reused.
                ComposeRuntime.updateNode(composerImpl, measurePolicy, ComposeUiNodeCompanion.SetMeasurePolicy)
                ComposeRuntime.updateNode(composerImpl, localMap, ComposeUiNodeCompanion.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNodeCompanion.SetCompositeKeyHash
                // The compound key hash is written only on first insertion or when the remembered
                // hash no longer matches.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    InlineHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                InlineHelpers.startContent(composerImpl, materializer, composerImpl, 0, 2058660585)
                // Runs the popup content inside the node's content group with flag 6.
                content.invoke(composerImpl, 6)
                // Closes the content group, then the node with end(true), then the -1323940314
                // group and the 1406149896 group.
                composerImpl.end(false)
                composerImpl.end(true)
                composerImpl.end(false)
                composerImpl.end(false)
            }

            // Shows a dialog destination's content for the back stack entry held in state, with
            // flag 8.
            9 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (dataObject as DialogDestination).content.invoke(stateObject as NavBackStackEntry, composer, 8)
            }

            // The entry's destination must be a ComposeNavigatorDestination. Its content receives
            // the AnimatedContentScope and the entry, with flag 72.
            10 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val entry = dataObject as NavBackStackEntry
                val destination = entry.destination
                (destination as ComposeNavigatorDestination).content.invoke(
                    stateObject as AnimatedContentScope,
                    entry,
                    composer,
                    72
                )
            }

            11 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Shows the vector in data with the string in state as its description. The
                // trailing mask 12 leaves the other arguments at their defaults.
                Icon.show(dataObject as ImageVector, stateObject as String, null, 0L, composer, 0, 12)
            }

            // Renders an action card with a cached icon, a remembered click action and a focus
            // action tied to the runner.
            12 -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // The email icon is built once and cached
                var emailIcon: ImageVector? = ComposeHelpers.emailIcon
                // Only the first composition builds the icon. Later calls reuse the value stored
                // in ComposeHelpers.emailIcon.
                if (emailIcon == null) {
                    val builder = IconBuilder("Filled.Email", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val emptyPath = PathData.emptyPath
                    val fill = PathFill(ColorValue.black)
                    // Traces two closed subpaths. The first is an outer rectangle from x 2 to 22
                    // and y 4 to 20 with curved corners. The second is a V-shaped band that starts
                    // at (20, 8), dips to (12, 13), and returns by way of (4, 6) and (12, 11).
                    val path = PathBuilder(2)
                    path.moveTo(20.0f, 4.0f)
                    path.lineTo(4.0f, 4.0f)
                    path.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                    path.lineTo(2.0f, 18.0f)
                    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.horizontalLineToRelative(16.0f)
                    path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.lineTo(22.0f, 6.0f)
                    path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.close()
                    path.moveTo(20.0f, 8.0f)
                    path.lineToRelative(-8.0f, 5.0f)
                    path.lineToRelative(-8.0f, -5.0f)
                    path.lineTo(4.0f, 6.0f)
                    path.lineToRelative(8.0f, 5.0f)
                    path.lineToRelative(8.0f, -5.0f)
                    path.verticalLineToRelative(2.0f)
                    path.close()
                    IconBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                    emailIcon = builder.build()
                    ComposeHelpers.emailIcon = emailIcon
                }
                val tint = ThemeColors.accent
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(505528450)
                val callback = stateObject as DownloadCallback
                var onClick = composerImpl.rememberedValue()
                // The click action is created only when this group has nothing stored. After that
                // it is reused without checking whether the callback changed.
                if (onClick === empty) {
                    onClick = ClickAction(callback, 6)
                    composerImpl.updateRememberedValue(onClick)
                }
                val clickAction = onClick as Function0<*>
                composerImpl.end(false)
                composerImpl.startReplaceableGroup(505528584)
                val runner = dataObject as ActionRunner
                val runnerChanged = composerImpl.changed(runner)
                var onFocus = composerImpl.rememberedValue()
                // The focus action is rebuilt whenever the runner changes or nothing has been
                // stored yet, so it always captures the current runner.
                if (runnerChanged || onFocus === empty) {
                    onFocus = FocusChangeAction(8, runner)
                    composerImpl.updateRememberedValue(onFocus)
                }
                val focusAction = onFocus as Function1<Any?, Unit>
                composerImpl.end(false)
                // Passes the cached icon, the theme accent tint, both actions and the focus-aware
                // modifier, with flags 24630.
                FileDownloadKt.actionCard(
                    "Join the Newsletter", "Get exclusive updates and pro tips",
                    emailIcon, tint, clickAction, baseModifier.onFocusChanged(focusAction), composerImpl, 24630, 0
                )
            }

            else -> {
                if ((changedFlags and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Builds two link rows separated by a divider. Each row has its own remembered
                // focus action in its own replaceable group.
                val context = stateObject as Context
                // The open action is not remembered, so it is created again on every composition.
                val openWebsite = ContextAction(context, 6)
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(505533161)
                val runner = dataObject as ActionRunner
                val runnerChanged = composerImpl.changed(runner)
                var onFocus = composerImpl.rememberedValue()
                // Same rule as in case 12: the focus action is rebuilt only when the runner
                // changes or the slot is empty.
                if (runnerChanged || onFocus === empty) {
                    onFocus = FocusChangeAction(12, runner)
                    composerImpl.updateRememberedValue(onFocus)
                }
                val websiteFocusAction = onFocus as Function1<Any?, Unit>
                composerImpl.end(false)
                FileDownloadKt.linkItem(
                    "Official Website",
                    "website.example",
                    openWebsite,
                    baseModifier.onFocusChanged(websiteFocusAction),
                    composerImpl,
                    54,
                    0
                )
                // A divider that uses its default modifier and thickness with a fixed color, per
                // the trailing mask 3.
                ComposeRuntime.divider(null, 0.0f, Color(0xFF2A2A4A), composerImpl, 384, 3)
                val openSupport = ContextAction(context, 7)
                composerImpl.startReplaceableGroup(505533915)
                val runnerChanged1 = composerImpl.changed(runner)
                var onFocus1 = composerImpl.rememberedValue()
                // The support row follows the same remember rule in a separate group, so the two
                // focus actions never share a slot.
                if (runnerChanged1 || onFocus1 === empty) {
                    onFocus1 = FocusChangeAction(13, runner)
                    composerImpl.updateRememberedValue(onFocus1)
                }
                val supportFocusAction = onFocus1 as Function1<Any?, Unit>
                composerImpl.end(false)
                FileDownloadKt.linkItem(
                    "Contact Support",
                    "website.example/contact",
                    openSupport,
                    baseModifier.onFocusChanged(supportFocusAction),
                    composerImpl,
                    54,
                    0
                )
            }
        }
    }
}
