/*
 * Packs many unrelated one-argument callbacks into one Function1 class, where the integer kind
 * picks a branch and argA, argB and argC hold the values that branch casts back to concrete types.
 * invoke(Any?) sends disposable-effect kinds (0, 11, 14, 18) to the DisposableScope overload,
 * placement kinds 2 to 6 to the PlacementScope overload, throwable kinds 12 and 17 to the
 * Throwable overload, and 19, 20 and any unlisted kind to populateLazyList. It handles the
 * remaining kinds inline: scroll steps, scroll-to-index, text-field updates, text drawing, layer
 * transforms, navigation entries and image load states. Each branch expects its three args in the
 * exact order it casts them, so a mismatch fails with ClassCastException when the lambda runs.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.ViewTreeObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * One lambda class shared by many call sites; [kind] selects the behaviour and
 * [argA], [argB] and [argC] hold the captured values.
 */
class MultiLambda(
    val argA: Any?,
    val argB: Any?,
    val argC: Any?,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Stores context as argA and lifecycleOwner as argB, the reverse of the parameter order,
     * because the kind-18 path of the DisposableScope overload reads argA as Context and argB as
     * LifecycleOwner.
     */
    constructor(lifecycleOwner: LifecycleOwner, context: Context, callback: DownloadCallback) : this(
        context, lifecycleOwner, callback, 18
    )

    /**
     * Kind 19 writes one keyed interval straight into the scope's interval list, kind 20 adds one
     * row per OptionType constant, and any other kind adds one row per element of the ItemsState
     * list. In each case the row content is an ItemContentLambda wrapped in a ComposableBlock, and
     * its last argument (1, 2 or 3) selects the row behaviour.
     */
    fun populateLazyList(lazyListScope: LazyListScope) {
        val noKey: ListItemFunction? = null
        when (kind) {
            19 -> {
                // The list is read once, so the count, the key function and the content-type
                // function all refer to the same snapshot.
                val items = (argA as ItemsState).value as List<*>

                val value = ItemLambdas.KEY
                val actionRunner = argB as ActionRunner
                val viewModel = argC as DownloadViewModel
                val contentType = ItemLambdas.CONTENT_TYPE

                val count = items.size

                // Without a KEY function the interval gets a null key function.
                val keyFunction = if (value != null) ListItemFunction(items, 0, value) else noKey

                val contentTypeFunction = ListItemFunction(items, 1, contentType)

                val strongLambda = ItemContentLambda(items, actionRunner, viewModel, 1)

                val lambda = ComposableBlock(true, -632812321, strongLambda)

                // The cast requires the concrete LazyListContent implementation, and any other
                // LazyListScope fails here.
                val content = lazyListScope as LazyListContent

                val interval = LazyListInterval(keyFunction, contentTypeFunction, lambda)

                content.intervals.addInterval(count, interval)
                return
            }

            20 -> {
                // The row count is the number of OptionType constants, not the size of any list.
                val valuesCount = OptionType.values().size
                val actionRunner = argA as ActionRunner
                val optionType = argB as OptionType
                val handler = argC as Function1<*, *>
                val strongLambda = ItemContentLambda(actionRunner, optionType, handler, 2)
                val lambda = ComposableBlock(true, -1222811502, strongLambda)
                LazyListItems.items(lazyListScope, valuesCount, null, lambda, 6)
                return
            }

            else -> {
                val itemsState = argA as ItemsState
                val items = itemsState.value as List<*>
                val count = items.size
                val listActions = argB as ListActions
                val callback = argC as DownloadCallback
                // Unlike kind 19, the row lambda captures the ItemsState itself rather than a list
                // snapshot, while the count comes from its current value.
                val strongLambda = ItemContentLambda(itemsState, listActions, callback, 3)
                val lambda = ComposableBlock(true, -1630676062, strongLambda)
                LazyListItems.items(lazyListScope, count, null, lambda, 6)
                return
            }
        }
    }

    /**
     * Each kind performs its registration right away and returns a disposal object that holds what
     * is needed to undo it later.
     */
    fun invoke(v: DisposableScope): DisposableResult {
        when (kind) {
            0 -> {
                val registry = argA as CallbackRegistry

                val lifecycleOwner = argB as LifecycleOwner
                val callback = argC as RegisteredCallback

                // CallbackDisposal keeps the callback so the disposal step can refer to it.
                registry.register(lifecycleOwner, callback)
                return CallbackDisposal(0, callback)
            }

            11 -> {
                val key = argB
                val map = argA as StateHolder
                // A key may be held by only one registry at a time, so a duplicate throws before
                // any map is touched.
                if (map.registries.containsKey(key)) {
                    val message = "Key $key was used multiple times "
                    val illegalArgumentException = IllegalArgumentException(message.toString())
                    throw illegalArgumentException
                }
                // Any saved state for the key is dropped before the registry is stored. Because
                // this runs after the duplicate check, a rejected key leaves savedStates
                // unchanged.
                map.savedStates.remove(key)

                val map2 = map.registries

                val registry = argC as RegistryHolder
                map2.put(key, registry)
                return DisposeAction(registry, map, key, 0)
            }

            14 -> {
                val entries = argA as EntryList

                val entry = argB as NavBackStackEntry
                // The entry is added now, and the DisposeAction keeps the navigator, the entry and
                // the list for the disposal step.
                entries.add(entry)
                val navigator = argC as DialogNavigator
                return DisposeAction(navigator, entry, entries, 1)
            }

            else -> {
                // Kind 18 and any other unlisted kind observe the owner's lifecycle with a handler
                // bound to context and callback. ObserverDisposal keeps the owner and the
                // observer.
                val context = argA as Context

                val callback = argC as DownloadCallback
                val lifecycleEventObserver = LifecycleEventHandler(context, callback)

                val lifecycleOwner = argB as LifecycleOwner
                val lifecycle = lifecycleOwner.lifecycle()

                lifecycle.addObserver(lifecycleEventObserver)
                return ObserverDisposal(6, lifecycleOwner, lifecycleEventObserver)
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return invoke(v = p1 as DisposableScope)
            1 -> {
                // The delta is negated unless reverseDirection is set, applied through scrollBy,
                // and the consumed amount is mapped back through the same sign. Example: for value
                // 10 with reverseDirection false, the delta is -10; if scrollBy consumes only -4,
                // the result is 4, which is below 10, so the Job is cancelled.
                val floatValue = (p1 as Number).toFloat()

                var sign = 1.0f
                if (!(argA as ScrollConfig).reverseDirection) {
                    sign = -1.0f
                }
                val delta = sign * floatValue
                val consumeScrollDelta = argB as ScrollScope

                val floatValue2 = consumeScrollDelta.scrollBy(delta) * sign

                // Comparing absolute values makes the check work the same for both scroll
                // directions.
                if (Math.abs(floatValue2) < Math.abs(floatValue)) {
                    (argC as Job).cancel(
                        "Scroll animation cancelled because scroll was not consumed (" + floatValue2 + " < " + floatValue + ')'
                    )
                }
                return Unit
            }

            2 -> {
                invoke(drawContext = p1 as PlacementScope)
                return Unit
            }

            3 -> {
                invoke(drawContext = p1 as PlacementScope)
                return Unit
            }

            4 -> {
                invoke(drawContext = p1 as PlacementScope)
                return Unit
            }

            5 -> {
                invoke(drawContext = p1 as PlacementScope)
                return Unit
            }

            6 -> {
                invoke(drawContext = p1 as PlacementScope)
                return Unit
            }

            7 -> {
                // The provider is fetched from argA on each call, so the bounds use the current
                // item count. The index must be in [0, itemCount). With 5 items, index 5 throws
                // and index 4 launches the task.
                val index = (p1 as Number).toInt()
                val provider = (argA as Function0<*>).invoke() as ItemProvider
                if (index < 0 || index >= (provider as ItemProviderImpl).itemCount()) {
                    val message = StringBuilders.concat("Can't scroll to index ", index, ", it is out of bounds [0, ")
                        .append((provider as ItemProviderImpl).itemCount()).append(')').toString()
                    val illegalArgumentException = IllegalArgumentException(message.toString())
                    throw illegalArgumentException
                }
                val scrollState = argC as ListScrollState
                (argB as CoroutineScope).launch(block = ScrollToIndexTask(scrollState, index, null))
                // Returns true once ScrollToIndexTask is launched in argB's scope, not when the
                // scroll finishes.
                return true
            }

            8 -> {
                // The whole value is always stored in argB, but argA's listener runs only when the
                // plain text differs from the last text kept in argC, so selection-only changes do
                // not notify it.
                val textFieldValue = p1 as TextFieldValue
                (argB as DownloadCallback).value = textFieldValue
                val lastText = argC as DownloadCallback
                val notEqualText = (lastText.value as String?) != textFieldValue.annotatedText.text
                val annotatedText = textFieldValue.annotatedText
                // The last text is updated before the listener is called, so a listener that calls
                // back in with the same text finds no change.
                lastText.value = annotatedText.text
                if (notEqualText) {
                    (argA as Function1<Any?, Any?>).invoke(annotatedText.text)
                }
                return Unit
            }

            9 -> {
                // Draws the selection highlight, then the text, clipped while it overflows its bounds.
                val drawScope = p1 as DrawingScope
                // With no layout result yet, nothing is drawn.
                val fieldState = argA as TextFieldState
                val layout = fieldState.layoutResult()
                if (layout != null) {
                    val fieldValue = argB as TextFieldValue
                    val offsetMapping = argC as OffsetMapping
                    val canvas = drawScope.drawContext().canvas()
                    // The highlight is drawn only when the selection is not collapsed and is still
                    // non-empty after both ends are mapped from original to transformed offsets.
                    val collapsed = TextRange.isCollapsed(fieldValue.selection)
                    val layoutResult = layout.result
                    if (!collapsed) {
                        val selection = fieldValue.selection
                        val start = offsetMapping.originalToTransformed(TextRange.min(selection))
                        val end = offsetMapping.originalToTransformed(TextRange.max(selection))
                        if (start != end) {
                            val paragraphs = layoutResult.multiParagraph
                            val intrinsics = paragraphs.intrinsics
                            // The mapped range must lie within [0, text length] with start not
                            // after end.
                            if (start < 0 || start > end || end > intrinsics.annotatedText.text.length) {
                                val message2 = "Start(" + start + ") or End(" + end + ") is out of range [0.." + intrinsics.annotatedText.text.length + "), or start > end!"
                                val illegalArgumentException2 = IllegalArgumentException(message2.toString())
                                throw illegalArgumentException2
                            }
                            val path: GraphicsPath
                            if (start == end) {
                                path = androidx.compose.ui.graphics.a.i()
                            } else {
                                path = androidx.compose.ui.graphics.a.i()
                                // PathCollector is applied to each paragraph within [start, end)
                                // to fill the path, which is then drawn with the selection paint.
                                CoroutineUtils.forEachParagraphInRange(
                                    paragraphs.paragraphInfoList,
                                    CoroutineUtils.textRange(start, end),
                                    PathCollector(path, start, end)
                                )
                            }
                            canvas.drawPath(path, fieldState.selectionPaint)
                        }
                    }
                    val size = layoutResult.size
                    val multiParagraph = layoutResult.multiParagraph

                    // size packs the width in its high 32 bits and the height in its low 32 bits.
                    // Clipping is needed when the paragraphs are wider or taller than that, or
                    // when lines were cut off. Example: a layout width of 100 with a paragraph
                    // width of 120 needs clipping.
                    val needsClipping = (size shr 32).toInt() < multiParagraph.width || multiParagraph.didExceedMaxLines || (size and 0xFFFFFFFFL).toInt() < multiParagraph.height

                    val layoutInput = layoutResult.layoutInput

                    // An overflow equal to 3 skips the clip even when the content overflows.
                    val clip = needsClipping && !ComposeRuntime.overflowEquals(layoutInput.overflow, 3)
                    if (clip) {
                        val clipSize = layoutResult.size
                        val bounds = ComposeRuntime.rectOf(
                            Colors.origin,
                            ComposeRuntime.sizeOf((clipSize shr 32).toInt(), (clipSize and 0xFFFFFFFFL).toInt())
                        )
                        // Save comes before the clip, and restore in the finally block runs only
                        // when clip is set, so save and restore stay paired even if painting
                        // throws.
                        canvas.save()
                        canvas.clipRect(bounds, 1)
                    }
                    val spanStyle = layoutInput.style.spanStyle
                    val foreground = spanStyle.textForegroundStyle
                    // A missing decoration, shadow or draw style falls back to NONE, NONE or the
                    // fill style.
                    val decoration = spanStyle.textDecoration ?: Decoration.NONE
                    val shadow = spanStyle.shadow ?: TextShadow.NONE
                    val drawStyle = spanStyle.drawStyle ?: FillStyle.INSTANCE
                    try {
                        val brush = foreground.brush()
                        val unspecified = UnspecifiedStyle.INSTANCE
                        // With a brush, the foreground alpha is used, or 1 when the style is
                        // unspecified. Without a brush, a solid colour is used, and
                        // ColorValue.unspecified when the style is unspecified.
                        if (brush != null) {
                            val alpha = if (foreground !== unspecified) foreground.alpha() else 1.0f
                            MultiParagraph.paintBrush(layoutResult.multiParagraph, canvas, brush, alpha, shadow, decoration, drawStyle)
                        } else {
                            val color = if (foreground !== unspecified) foreground.color() else ColorValue.unspecified
                            MultiParagraph.paintColor(layoutResult.multiParagraph, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        if (clip) {
                            canvas.restore()
                        }
                    }
                    return Unit
                }
                return Unit
            }

            10 -> {
                val w = p1 as GraphicsLayerScope
                val scale = argB as ItemsState
                // Both scale axes read the same ItemsState, alpha comes from argC's state, and the
                // transform origin comes from the packed value held in argA.
                val floatValue3 = (scale.value as Number).toFloat()
                val tgVar = w as LayerScopeImpl
                tgVar.setScaleX(floatValue3)
                val floatValue33 = (scale.value as Number).toFloat()
                tgVar.setScaleY(floatValue33)
                val floatValue34 = ((argC as ItemsState).value as Number).toFloat()
                tgVar.setAlpha(floatValue34)
                val origin = ((argA as DownloadCallback).value as OriginValue).packedValue
                tgVar.setTransformOrigin(origin)
                return Unit
            }

            11 -> return invoke(v = p1 as DisposableScope)

            12 -> {
                invoke(it = p1 as Throwable)
                return Unit
            }

            13 -> {
                // Returns null when the entry has no NavDestination or navigate returns null. It
                // returns the same entry when navigate returns its own destination, and otherwise
                // a new entry for the returned destination with that destination's default
                // arguments applied.
                var entry2: NavBackStackEntry? = null
                val backStackEntry = p1 as NavBackStackEntry
                val navDestination = backStackEntry.destination as? NavDestination
                if (navDestination != null) {
                    val navigator = argA as DestinationNavigator
                    backStackEntry.arguments()
                    Values.inspect(argC)
                    val destination = navigator.navigate(navDestination)
                    if (destination != null) {
                        if (destination == navDestination) {
                            entry2 = backStackEntry
                        } else {
                            val navState = navigator.state()
                            val args: Bundle? = destination.withDefaultArgs(backStackEntry.arguments())
                            val host = navState.host

                            // The new entry takes its context, lifecycle state and view model from
                            // the navigator state's host.
                            entry2 = BackStackEntries.create(host.context, destination, args, host.hostLifecycleState(), host.viewModel)
                        }
                    }
                }
                return entry2
            }

            14 -> return invoke(v = p1 as DisposableScope)

            15 -> {
                // Sends a loading state to argA, a success state to argB and an error state to
                // argC. A null listener or any other state type is ignored.
                val v12 = p1 as LoadState
                if (v12 is LoadingState) {
                    val function1 = argA as Function1<Any?, Any?>?
                    if (function1 != null) {
                        function1.invoke(v12)
                    }
                } else if (v12 is SuccessState) {
                    val function12 = argB as Function1<Any?, Any?>?
                    if (function12 != null) {
                        function12.invoke(v12)
                    }
                } else if (v12 is ErrorState) {
                    val function13 = argC as Function1<Any?, Any?>?
                    if (function13 != null) {
                        function13.invoke(v12)
                    }
                }
                return Unit
            }

            16 -> {
                // Swaps in a fallback painter when one is given: argA for loading, argB for errors
                // caused by MissingDataException, and argC for other errors. With no matching
                // painter, or for a success state, the input state is returned unchanged.
                var state = p1 as LoadState
                if (state is LoadingState) {
                    val placeholder = argA as ImagePainter?
                    if (placeholder != null) state = LoadingState(placeholder)
                } else if (state is ErrorState) {

                    val result = state.result
                    val missingData = result.throwable is MissingDataException

                    if (missingData) {
                        val value = argB as ImagePainter?
                        if (value != null) state = ErrorState(value, result)
                    } else {
                        val value = argC as ImagePainter?
                        if (value != null) state = ErrorState(value, result)
                    }
                }

                return state
            }

            17 -> {
                invoke(it = p1 as Throwable)
                return Unit
            }

            18 -> return invoke(v = p1 as DisposableScope)
            19 -> {
                populateLazyList(lazyListScope = p1 as LazyListScope)
                return Unit
            }

            20 -> {
                populateLazyList(lazyListScope = p1 as LazyListScope)
                return Unit
            }

            else -> {
                // Kinds 19 and 20 have their own branches, so any other kind that reaches here
                // uses the ItemsState list case in populateLazyList.
                populateLazyList(lazyListScope = p1 as LazyListScope)
                return Unit
            }
        }
    }

    /**
     * Places the measured Placeable held in the args, using the scope the caller passes in.
     */
    fun invoke(drawContext: PlacementScope) {
        when (kind) {
            2 -> {
                val offsetModifier = argA as OffsetModifier
                val placeable = argB as Placeable
                val density: PixelDensity = argC as Density
                // rtlAware offsets go through placeRelative so that x follows the layout
                // direction, while the other path uses x and y as given.
                if (offsetModifier.rtlAware) {
                    PlacementScope.placeRelative(drawContext, placeable, density.roundToPx(offsetModifier.x), density.roundToPx(offsetModifier.y))
                } else {
                    val x = density.roundToPx(offsetModifier.x)
                    val y = density.roundToPx(offsetModifier.y)
                    PlacementScope.place(placeable, x, y, 0.0f)
                }
                return
            }

            3 -> {
                val offsetModifier = argA as OffsetPxModifier
                // The offset lambda returns an IntOffset with x in the high 32 bits and y in the
                // low 32 bits. For example, packed 0x0000000A00000014 gives x = 10 and y = 20.
                val packed = (offsetModifier.offset.invoke(argB as Density) as IntOffset).packedValue
                val rtlAware = offsetModifier.rtlAware
                val placeable2 = argC as Placeable
                if (rtlAware) {
                    PlacementScope.placeRelativeOffset(drawContext, placeable2, (packed shr 32).toInt(), (packed and 0xFFFFFFFFL).toInt())
                } else {
                    PlacementScope.placeWithLayer(drawContext, placeable2, (packed shr 32).toInt(), (packed and 0xFFFFFFFFL).toInt(), null, 12)
                }
                return
            }

            4 -> {
                val node = argA as OffsetNode
                // Works the same way as kind 2, but reads rtlAware and the offsets from a node
                // instead of a modifier.
                val rtlAware = node.rtlAware
                val placeable3 = argB as Placeable
                val density: PixelDensity = argC as Density
                if (rtlAware) {
                    PlacementScope.placeRelative(drawContext, placeable3, density.roundToPx(node.x), density.roundToPx(node.y))
                } else {
                    val x = density.roundToPx(node.x)
                    val y = density.roundToPx(node.y)
                    PlacementScope.place(placeable3, x, y, 0.0f)
                }
                return
            }

            5 -> {
                val placeable = argA as Placeable
                val density = argB as Density
                val paddingModifier = argC as PaddingValuesModifier
                // The child is placed at its left and top padding, with the left side resolved for
                // the density's layout direction.
                val left = density.roundToPx(paddingModifier.paddingValues.calculateLeftPadding(density.layoutDirection))
                val top = density.roundToPx(paddingModifier.paddingValues.calculateTopPadding())
                PlacementScope.place(placeable, left, top, 0.0f)
                return
            }

            else -> {
                // For each child in [startIndex, endIndex), the cross-axis position comes from the
                // child's own RowColumnParentData alignment when present, and otherwise from the
                // container's alignment.
                val measurement = argA as RowColumnMeasurement
                val measureResult = argB as RowColumnResult
                val layoutDirection: LayoutDirection = (argC as Density).layoutDirection
                var index = measureResult.startIndex
                while (index < measureResult.endIndex) {
                    val placeable = measurement.placeables[index]!!
                    val parentData = (measurement.measurables.get(index) as Measurable).parentData()
                    val rowColumnData = if (parentData is RowColumnParentData) parentData else null
                    val alignment = rowColumnData?.crossAxisAlignment ?: measurement.crossAxisAlignment
                    val orientation = measurement.orientation

                    // Orientation 1 uses height as the cross-axis size and always aligns as Ltr,
                    // while other orientations use width and the real layout direction. Example: a
                    // cross size of 100 and a child height of 40 give the alignment 60 pixels of
                    // free space.
                    val outSize = if (orientation == 1) placeable.height else placeable.width
                    val end = alignment.align(measureResult.crossAxisSize - outSize, if (orientation == 1) LayoutDirection.Ltr else layoutDirection)
                    val startIndex = measureResult.startIndex
                    val positions = measureResult.mainAxisPositions
                    if (orientation == 1) {
                        // mainAxisPositions holds only this range and starts at startIndex, so the
                        // index is shifted by it.
                        val position = positions[index - startIndex]
                        PlacementScope.place(placeable, position, end, 0.0f)
                    } else {
                        val position = positions[index - startIndex]
                        PlacementScope.place(placeable, end, position, 0.0f)
                    }
                    index++
                }
                return
            }
        }
    }

    fun invoke(it: Throwable) {
        when (kind) {
            12 -> {
                // Notifies the handler, closes the channel with the cause, then passes each
                // element still queued to argC with that same cause.
                val handler = argA as Function1<Throwable, Any?>
                handler.invoke(it)
                val channelHolder = argB as MapEntryField
                (channelHolder.channel as Channel<*>).close(it)
                var unit: Unit?
                do {
                    // getOrNull returns null when nothing more can be received, and that ends the
                    // loop.
                    val result = (channelHolder.channel as Channel<*>).tryReceive().getOrNull()
                    if (result == null) {
                        unit = null
                    } else {
                        (argC as Function2<Any?, Throwable, Any?>).invoke(result, it)
                        unit = Unit
                    }
                } while (unit != null)
                return
            }

            else -> {
                // Kind 17 and any other unlisted kind remove the pre-draw listener when invoked
                // with a throwable.
                val observer = argB as ViewTreeObserver
                val listener = argC as PreDrawCallback
                // A dead observer's listeners have moved to the view's current observer, so the
                // listener is removed from that one.
                if (!observer.isAlive) {
                    (argA as coil.size.ViewSizeResolver<*>).view.viewTreeObserver.removeOnPreDrawListener(listener)
                    return
                }
                observer.removeOnPreDrawListener(listener)
                return
            }
        }
    }
}
