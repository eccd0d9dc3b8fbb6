/*
 * Bundles many unrelated two-argument callbacks into one class: the constructor's selector picks
 * the behaviour, and target holds the captured value, which each branch casts to the type it
 * needs. invoke(arg1, arg2) dispatches on selector. Some branches compute a result directly,
 * selectors 0 to 2 go through computeOffset, selectors 7, 8 and 10 pass the applied-change set to
 * handleAppliedChanges, and selectors 6, 12, 13 and 14 continue in the composable invoke(composer,
 * changed). A selector must match the type stored in target, or the casts throw
 * ClassCastException.
 */
package unnamed

import android.content.Context
import android.util.Patterns

import com.elretec.tvapp.data.model.Notification

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Two-argument lambda whose behaviour is chosen by [selector]; [target] is the captured value.
 */
class DispatchLambda(
    @JvmField val selector: Int,
    @JvmField val target: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /** Hands a set of applied snapshot changes to the captured receiver. */
    @Suppress("UNCHECKED_CAST")
    fun handleAppliedChanges(set: Set<Any?>) {
        var continuation: Continuation<Unit>? = null
        when (selector) {
            7 -> {
                val recomposer = target as RecomposerCore
                synchronized(recomposer.stateLock) {
                    // Changes are recorded only while the recomposer phase is at least Idle;
                    // otherwise the whole set is dropped.
                    if (recomposer.stateFlow.value >= RecomposerPhase.Idle) {
                        // This path walks the backing array up to count instead of iterating the
                        // set, and it keeps the same filter: a TrackedStateObject is kept only
                        // when isReadIn(1) is true, and every other value is kept.
                        if (set is IdentityValueSet) {
                            val values = set.elements
                            val count = set.count
                            for (index in 0 until count) {
                                val value = values[index] as Any
                                if (value !is TrackedStateObject || value.isReadIn(1)) {
                                    recomposer.snapshotInvalidations.add(value)
                                }
                            }
                        } else {
                            for (value in set) {
                                if (value is TrackedStateObject && !value.isReadIn(1)) {
                                    continue
                                }
                                recomposer.snapshotInvalidations.add(value)
                            }
                        }
                        // deriveStateLocked runs while stateLock is still held and may hand back a
                        // continuation to wake.
                        continuation = recomposer.deriveStateLocked()
                    }
                }
                // Resuming after the synchronized block means the woken code doesn't run while
                // stateLock is held.
                continuation?.resumeWith(Result.success(Unit))
                return
            }

            8 -> {
                (target as Channel<Any?>).trySend(set)
                return
            }

            else -> {
                // Reached through selector 10, this branch appends the set to the coalescer's
                // pending value with a compare-and-set loop instead of a lock.
                val observer = target as NotificationCoalescer
                while (true) {
                    val pending = observer.pendingChanges
                    val current = pending.get()
                    // Pending grows from nothing to the set itself, then to a two-element list,
                    // then by one element for each later set; sets A, B and C give A, then [A, B],
                    // then [A, B, C].
                    val next: Collection<*> = when (current) {
                        null -> set
                        is Set<*> -> listOf(current, set)
                        is List<*> -> (current as Collection<Any?>) + listOf(set)
                        else -> Preconditions.fail("Unexpected notification")
                    }
                    // Retry the swap while nobody else has replaced the pending value.
                    do {
                        // If another thread changes pending in between, the swap fails. The inner
                        // loop retries with the same next only while pending still holds current;
                        // otherwise the outer loop rebuilds next from the new value.
                        if (pending.compareAndSet(current, next)) {
                            // Only the thread whose swap succeeded calls drainChanges, and a true
                            // result hands ActionLambda(16, observer) to the scheduler.
                            if (NotificationCoalescer.drainChanges(observer)) {
                                val action = ActionLambda(16, observer)
                                observer.scheduler.invoke(action)
                            }
                            return
                        }
                    } while (pending.get() === current)
                }
            }
        }
    }

    /**
     * value is a packed pair. Selector 0 aligns within the low 32 bits and packs the result as the
     * second coordinate with 0 as the first. Selector 2 aligns within the high 32 bits and packs
     * the result as the first coordinate with 0 as the second. Selector 1 gives the whole packed
     * value to BoxAlign.
     */
    fun computeOffset(value: Long, direction: LayoutDir): Long = when (selector) {
        0 -> UnitHelpers.packOffset(0, (target as VerticalAlign).align(0, (value and 0xffffffffL).toInt()))
        1 -> (target as BoxAlign).align(0L, value, direction)
        else -> UnitHelpers.packOffset((target as HorizontalAlign).align(0, (value shr 32).toInt(), direction), 0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (selector) {
        // Selectors 0 to 2 share one path, because computeOffset already chooses the alignment by
        // selector.
        0 -> OffsetBox(computeOffset((arg1 as SizeBox).packed, arg2 as LayoutDir))
        1 -> OffsetBox(computeOffset((arg1 as SizeBox).packed, arg2 as LayoutDir))
        2 -> OffsetBox(computeOffset((arg1 as SizeBox).packed, arg2 as LayoutDir))
        3 -> {
            arg1 as SaveScope
            (arg2 as Number).toLong()
            // The arguments are only cast; checkValue runs on target and the lambda returns null.
            ValueChecks.checkValue(target)
            DefaultHolders.defaultToken
            null
        }

        4 -> {
            arg1 as GestureScope
            val position = (arg2 as PointerOffset).packed
            (target as PositionTracker).update(position)
            Unit
        }

        5 -> {
            val parent = arg1 as IntBounds
            val menu = arg2 as IntBounds
            val bounds = target as MutableValue
            MenuMetrics.menuMargin
            val menuLeft = menu.left
            val parentRight = parent.right
            var pivotY = 1.0f
            val pivotX: Float
            // pivotX places the midpoint of the horizontal overlap between parent and menu within
            // the menu's width. It is 0 when the menu starts at or past the parent's right edge, 1
            // when it ends at or before the left edge, and 0 for zero width. Example: parent
            // 0..100 and menu 50..150 give overlap 50..100, integer midpoint 75, and (75 - 50) /
            // 100 = 0.25.
            if (menuLeft < parentRight) {
                val menuRight = menu.right
                val parentLeft = parent.left
                pivotX = if (menuRight <= parentLeft) {
                    1.0f
                } else if (menuRight - menuLeft != 0) {
                    val max = Math.max(parentLeft, menuLeft)
                    ((Math.min(parent.right, menuRight) + max) / 2 - menuLeft).toFloat() / (menuRight - menu.left)
                } else {
                    0.0f
                }
            } else {
                pivotX = 0.0f
            }
            val menuTop = menu.top
            val parentBottom = parent.bottom
            // The vertical pivot follows the same rule, except that a menu ending at or above the
            // parent's top keeps the initial 1.0f.
            if (menuTop < parentBottom) {
                val menuBottom = menu.bottom
                val parentTop = parent.top
                if (menuBottom > parentTop) {
                    pivotY = if (menuBottom - menuTop != 0) {
                        val max = Math.max(parentTop, menuTop)
                        ((Math.min(parentBottom, menuBottom) + max) / 2 - menuTop).toFloat() / (menuBottom - menuTop)
                    } else {
                        0.0f
                    }
                }
            } else {
                pivotY = 0.0f
            }
            // The pivot pair becomes a transform origin written into the captured MutableValue, so
            // readers of that value see the new origin.
            val origin = androidx.compose.ui.graphics.a.j(pivotX, pivotY)
            bounds.value = TransformOriginBox(origin)
            Unit
        }

        6 -> {
            // Selectors 6, 12, 13 and 14 render through the composable invoke below, with arg2 as
            // the changed flags.
            invoke(arg1 as ComposerApi, (arg2 as Number).toInt())
            Unit
        }

        7 -> {
            // Selectors 7, 8 and 10 ignore the snapshot argument and pass the change set on;
            // handleAppliedChanges branches on the same selector.
            arg2 as SnapshotHandle
            handleAppliedChanges(arg1 as Set<Any?>)
            Unit
        }

        8 -> {
            arg2 as SnapshotHandle
            handleAppliedChanges(arg1 as Set<Any?>)
            Unit
        }

        9 -> {
            val scope = arg1 as SaveScope
            // target produces the list. When the scope has a registry, each non-null item must
            // pass its canBeSaved check, or IllegalArgumentException is thrown before anything is
            // returned.
            val items = (target as Function2<Any?, Any?, Any?>).invoke(scope, arg2) as List<Any?>
            for (index in items.indices) {
                val item = items[index]
                if (item != null) {
                    val registry = (scope as SaverHolder).registry
                    if (registry != null && !registry.canBeSaved(item)) {
                        throw IllegalArgumentException("item can't be saved")
                    }
                }
            }
            // An empty list is saved as null; otherwise a new ArrayList with the items is
            // returned.
            if (items.isNotEmpty()) ArrayList(items) else null
        }

        10 -> {
            arg2 as SnapshotHandle
            handleAppliedChanges(arg1 as Set<Any?>)
            Unit
        }

        11 -> {
            val modifier = arg1 as UiModifier
            var element: UiModifier = arg2 as ModifierElement
            // A ComposedElement is replaced by the materialized result of its factory, called with
            // EmptyModifier, the captured composer and 0. Every other element is chained
            // unchanged.
            if (element is ComposedElement) {
                val factory = element.factory as (UiModifier, ComposerApi, Int) -> UiModifier
                val composer = target as ComposerApi
                element = ComposeHelpers.materialize(composer, factory(EmptyModifier.instance, composer, 0))
            }
            modifier.then(element)
        }

        12 -> {
            invoke(arg1 as ComposerApi, (arg2 as Number).toInt())
            Unit
        }

        13 -> {
            invoke(arg1 as ComposerApi, (arg2 as Number).toInt())
            Unit
        }

        14 -> {
            invoke(arg1 as ComposerApi, (arg2 as Number).toInt())
            Unit
        }

        else -> {
            // The email is checked first: a blank email or one not matching Patterns.EMAIL_ADDRESS
            // sets the email error without looking at the name. A valid email with a blank name
            // sets the name error. Only when both pass does the state switch to loading and
            // SubmitTask launch in the view model's scope.
            val email = arg1 as String
            val name = arg2 as String
            val viewModel = target as EmailFormViewModel
            val blank = email.isBlank()
            val state = viewModel.uiState
            if (!blank && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                if (!name.isBlank()) {
                    state.value = FormLoading.instance
                    ComposeSupport.scopeOf(viewModel).launch(block = SubmitTask(viewModel, email, name, null))
                } else {
                    state.value = FormError("Please enter your name")
                }
            } else {
                state.value = FormError("Please enter a valid email address")
            }
            Unit
        }
    }

    /**
     * Composable bodies for selectors 6, 12, 13 and 14; selector 14 has no case of its own and
     * runs the else branch.
     */
    fun invoke(composer: ComposerApi, changed: Int) {
        val empty = EmptyModifier.instance
        when (selector) {
            6 -> {
                // When changed masked with 0xb equals 2 and the composer can skip, the group is
                // skipped and nothing is emitted; every branch opens with this check.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerCore
                    if (impl.canSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val modifier = androidx.compose.ui.layout.a.h(empty, "indicatorRipple")
                IndicatorMetrics.size
                val clipped = androidx.compose.ui.draw.a.b(modifier, ShapeTokens.toShape(ShapeKey.CornerFull, composer))
                val source = target as IndicationSource
                // The remembered ripple and the captured source are paired in an IndicationLambda
                // applied over the clipped modifier.
                val ripple = RippleFactory.rememberRipple(false, 0.0f, composer, 0, 7)
                IndicationLocals.localIndication
                BoxLayouts.box(
                    ComposeHelpers.withIndication(clipped, SharedInteractions.source, IndicationLambda(0, ripple, source)),
                    composer,
                    0
                )
                return
            }

            12 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerCore
                    if (impl.canSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                (target as ComposableContent).render(composer, 8)
                return
            }

            13 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerCore
                    if (impl.canSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val fill = androidx.compose.foundation.layout.d.c
                val modifier = androidx.compose.foundation.layout.a.k(fill, 16f)
                val notification = target as Notification
                val impl = composer as ComposerCore
                impl.startGroup(733328855)
                val policy = BoxLayouts.measurePolicy(Alignments.start, false, impl)
                impl.startGroup(-1323940314)
                val keyHash = impl.compoundKeyHash
                val locals = impl.currentLocals()
                val factory = NodeOps.nodeFactory
                val content = androidx.compose.ui.layout.a.j(modifier)
                // A UiApplier is required before a layout node is started; otherwise
                // invalidApplier is called.
                if (impl.applier !is UiApplier) {
                    ComposeHelpers.invalidApplier()
                }
                impl.startReusableNode()
                // A node is created only while inserting; otherwise the current one is reused, and
                // in both cases policy and locals then go through setNodeValue.
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeValue(impl, policy, NodeOps.setMeasurePolicy)
                ComposeHelpers.setNodeValue(impl, locals, NodeOps.setLocals)
                val setKey = NodeOps.setCompositeKey
                // The composite key is reapplied only when inserting or when the remembered value
                // no longer equals keyHash.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    ComposeSteps.applyCompositeKey(keyHash, impl, keyHash, setKey)
                }
                content.invoke(UpdaterScope(impl), impl, 0)
                impl.startGroup(2058660585)
                // The image request takes its Context from composition locals, loads
                // notification.qrCode, and shows the platform help icon if loading fails.
                val request = ImageRequestBuilder(impl.consume(AndroidLocals.context) as Context)
                request.data = notification.qrCode
                request.applyDefaults()
                request.errorResId = android.R.drawable.ic_menu_help
                request.errorDrawable = null
                ComposeSupport.asyncImage(request.build(), "Scan QR Code", fill, null, null, impl, 440, 1016)
                ComposeSteps.endGroups(impl, false, true, false, false)
                return
            }

            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerCore
                    if (impl.canSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val fill = androidx.compose.foundation.layout.d.c
                // The full-size background uses the overlay color at 0.92 alpha with the rectangle
                // shape, which the card modifier below reuses.
                val overlay = ColorValue.withAlpha(ColorValue.overlayColor, 0.92f)
                val shape = UiHelpers.rectangleShape
                val modifier = androidx.compose.foundation.a.e(fill, overlay, shape)
                val alignment = Alignments.box
                val context = target as Context
                val impl = composer as ComposerCore
                impl.startGroup(733328855)
                val policy = BoxLayouts.measurePolicy(alignment, false, impl)
                impl.startGroup(-1323940314)
                val keyHash = impl.compoundKeyHash
                val locals = impl.currentLocals()
                val factory = NodeOps.nodeFactory
                val content = androidx.compose.ui.layout.a.j(modifier)
                // The applier is checked once, and the result is reused for the nested column
                // node.
                val validApplier = impl.applier is UiApplier
                if (!validApplier) {
                    ComposeHelpers.invalidApplier()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setPolicy = NodeOps.setMeasurePolicy
                ComposeHelpers.setNodeValue(impl, policy, setPolicy)
                val setLocals = NodeOps.setLocals
                ComposeHelpers.setNodeValue(impl, locals, setLocals)
                val setKey = NodeOps.setCompositeKey
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    ComposeSteps.applyCompositeKey(keyHash, impl, keyHash, setKey)
                }
                ComposeSteps.invokeAndStart(impl, content, impl, 0, 2058660585)
                val cardModifier = androidx.compose.foundation.layout.a.k(
                    androidx.compose.foundation.a.e(
                        androidx.compose.ui.draw.a.b(
                            androidx.compose.foundation.layout.d.l(empty, 560f),
                            Shapes.rounded(16f)
                        ),
                        Palette.cardBackground,
                        shape
                    ),
                    36f
                )
                val horizontal = Alignments.horizontal
                // A column node is opened inside the box with the same create-or-reuse and key
                // steps, and the card modifier is passed as its content.
                impl.startGroup(-483455358)
                val columnPolicy = ColumnLayouts.measurePolicy(Arrangements.vertical, horizontal, impl)
                impl.startGroup(-1323940314)
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocals()
                val columnContent = androidx.compose.ui.layout.a.j(cardModifier)
                if (!validApplier) {
                    ComposeHelpers.invalidApplier()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeValue(impl, columnPolicy, setPolicy)
                ComposeHelpers.setNodeValue(impl, columnLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    ComposeSteps.applyCompositeKey(columnKeyHash, impl, columnKeyHash, setKey)
                }
                columnContent.invoke(UpdaterScope(impl), impl, 0)
                impl.startGroup(2058660585)
                val icon = UnitHelpers.dialogIcon()
                val accent = Palette.accent
                IconViews.icon(icon, null, androidx.compose.foundation.layout.d.i(empty, 64f), accent, impl, 432, 0)
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.e(empty, 20f), impl)
                TextViews.text(
                    "Permission Required", null, Palette.titleText, UnitHelpers.sp(26), null, FontWeights.title, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199686, 0, 131026
                )
                // gap also sets the corner radius of the button shape.
                val gap = 12f
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.e(empty, gap), impl)
                val bodyColor = Palette.bodyText
                TextViews.text(
                    "BeamBox needs permission to install apps from your libraries and to apply its own updates. Open Settings, find BeamBox, and turn ON \"Install unknown apps\".",
                    null, bodyColor, UnitHelpers.sp(15), null, null, null, 0L, null, TextAlignment(3), UnitHelpers.sp(22),
                    0, false, 0, 0, null, null, impl, 3078, 6, 129522
                )
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.e(empty, 28f), impl)
                // The button's action is ContextAction(context, 4), built from the captured
                // Context.
                ComposeHelpers.button(
                    ContextAction(context, 4),
                    androidx.compose.foundation.layout.d.e(androidx.compose.foundation.layout.d.d(empty, 1.0f), 52f),
                    false, Shapes.rounded(gap), ButtonColorsFactory.colors(accent, impl, 14), null, null, null, null,
                    StaticContent.buttonLabel, impl, 805306416, 484
                )
                TextViews.text(
                    "After turning it on, return to BeamBox \u2014 it will continue automatically.", null, bodyColor,
                    LayoutSteps.spacedSize(empty, 14, impl, 12), null, null, null, 0L, null, TextAlignment(3), 0L, 0,
                    false, 0, 0, null, null, impl, 3078, 0, 130546
                )
                // There is one endGroups call for each nested layout, column first and then box,
                // in the reverse order of the start calls above.
                ComposeSteps.endGroups(impl, false, true, false, false)
                ComposeSteps.endGroups(impl, false, true, false, false)
                return
            }
        }
    }
}
