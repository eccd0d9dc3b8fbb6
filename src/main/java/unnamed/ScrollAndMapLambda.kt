/*
 * One function object whose behaviour depends on variant; intValue, owner, target and the argument
 * are cast to different types in each branch, so a mismatched pairing throws ClassCastException.
 * Variant 0 places a Placeable in a DrawScope, shifted by the clamped scroll position. Variant 1
 * runs one nested-scroll pass: a pre-scroll, then the node's own scroll, then a post-scroll, and
 * returns the total consumed as a Colors. Every other variant prunes stale entries from an
 * observer record's tracked-values map.
 */
package unnamed

import androidx.collection.MutableObjectIntMap

class ScrollAndMapLambda(val intValue: Int, val owner: Any?, val variant: Int, val target: Any?) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        return when (variant) {
            0 -> {
                val drawScope = arg as DrawScope
                val config = owner as ScrollConfig
                // The position is clamped to 0..intValue; with intValue 100 and a position of 130,
                // offset is 100.
                val offset = config.scrollState.position.read().coerceIn(0, intValue)
                // With max 100 and offset 30, reversed gives -70 and normal gives -30, so the
                // content moves against the scroll.
                val upTo = if (config.isReversed) {
                    offset - intValue
                } else {
                    -offset
                }
                // Only the scrolling axis is shifted, and the other coordinate stays 0.
                val x = if (config.isVertical) {
                    0
                } else {
                    upTo
                }
                val y =
                    if (config.isVertical) {
                        upTo
                    } else {
                        0
                    }
                DrawScope.place(
                    drawScope,
                    target as Placeable,
                    x,
                    y
                )
                Unit
            }

            1 -> {
                val available = (arg as Colors).packedValue
                val dispatcher = owner as ActionDispatcher
                val preConnection = dispatcher.nestedDispatcher.current()
                // The parent connection, if there is one, claims part of available first; with no
                // connection nothing is consumed here.
                val consumedByPre =
                    if (preConnection != null) preConnection.preScroll(intValue, available) else Colors.Zero
                val remaining = Colors.minus(available, consumedByPre)
                val horizontal = Orientation.Horizontal
                var singleAxis = if (dispatcher.orientation == horizontal) {
                    Colors.withAxis(remaining, 1)
                } else {
                    Colors.withAxis(remaining, 2)
                }
                // Reversal flips the sign before scrolling, and the flip after scrollBy turns the
                // consumed amount back into the caller's direction.
                if (dispatcher.reverseDirection) {
                    singleAxis = Colors.times(-1.0f, singleAxis)
                }
                val delta =
                    if (dispatcher.orientation == horizontal) Colors.getX(singleAxis) else Colors.getY(singleAxis)
                // scrollBy's result is turned back into an offset by toOffset, so it can be
                // subtracted from remaining.
                var consumed = dispatcher.toOffset((target as StateScope).scrollBy(delta))
                if (dispatcher.reverseDirection) {
                    consumed = Colors.times(-1.0f, consumed)
                }
                // What neither the parent nor this scroll used is offered to the parent again
                // after the scroll.
                val leftover = Colors.minus(remaining, consumed)
                val postConnection = dispatcher.nestedDispatcher.current()
                val consumedByPost =
                    if (postConnection != null) postConnection.postScroll(consumed, leftover, intValue) else Colors.Zero
                // The result is the sum of all three parts; for example, pre 10, own 50 and post 5
                // give 65.
                Colors(Colors.plus(Colors.plus(consumedByPre, consumed), consumedByPost))
            }

            else -> {
                val observer = arg as ObserverScope
                val observerRecord = owner as ObserverRecord
                // When the record's current token differs from intValue, this branch does nothing
                // and returns Unit.
                if (observerRecord.currentToken == intValue) {
                    @Suppress("UNCHECKED_CAST")
                    val objectIntMap = target as MutableObjectIntMap<Any?>
                    // Pruning runs only when target is the record's own trackedValues map and the
                    // observer is an ObserverNode.
                    if (objectIntMap == observerRecord.trackedValues && observer is ObserverNode) {
                        // Drop every entry whose recorded token differs from the current one
                        objectIntMap.removeIf { instance, token ->
                            val stale = token != intValue
                            if (stale) {
                                observer.scopeMap.removeScope(instance, observerRecord)
                                val observed = instance as? ObservedKey
                                if (observed != null) {
                                    // A derived state is queued as stale only when no other scope
                                    // still refers to it.
                                    if (!observer.scopeMap.map.containsKey(observed)) {
                                        observer.staleDerivedStates.add(observed)
                                    }
                                    val derivedStates = observerRecord.derivedStates
                                    if (derivedStates != null) {
                                        derivedStates.remove(observed)
                                        // An emptied set is replaced by null; the map gets the
                                        // same treatment below.
                                        if (derivedStates.size == 0) {
                                            observerRecord.derivedStates = null
                                        }
                                    }
                                }
                            }
                            // Returning true makes removeIf drop this entry.
                            stale
                        }
                        if (objectIntMap.size == 0) {
                            observerRecord.trackedValues = null
                        }
                    }
                }
                Unit
            }
        }
    }
}
