package unnamed

import androidx.collection.LongSparseArray

/**
 * Keeps per-event state for one node: its coordinates, the last built result, in-bounds flags, the
 * ids of tracked pointers and their converted changes.
 */
class PointerInputNode(
    @JvmField val node: lr0,
) : ny0() {

    @JvmField
    var layoutCoordinates: jy0? = null

    @JvmField
    var lastResult: d91? = null

    @JvmField
    var wasIn: Boolean = false

    /**
     * Ids of the pointers this node tracks. Only changes whose id appears here are converted in a.
     */
    @JvmField
    val pointerIdSet: o91 = o91().also { it.b = LongArray(2) }

    @JvmField
    val relevantChanges: LongSparseArray<p91> = LongSparseArray(2)

    @JvmField
    var isIn: Boolean = true

    @JvmField
    var hasExited: Boolean = true

    /**
     * Converts the tracked changes into this node's coordinates, settles isIn and the event
     * type, and returns whether anything differs from the previous call. It returns true early
     * when the node is detached or no tracked pointer is present.
     */
    override fun a(
        internalPointerEvent: LongSparseArray<*>,
        pointerInputRoot: jh0,
        localPointerEvent: ef0,
        isInBounds: Boolean,
    ): Boolean {
        val succeeded = super.a(
            internalPointerEvent,
            pointerInputRoot,
            localPointerEvent,
            isInBounds,
        )

        // A detached node reports a change and leaves its stored state untouched.
        if (!node.isAttached) return true
        var element: lr0? = node
        var mergedSet: lt0? = null

        // the loop below is a depth-first search
        while (element != null) {
            if (element is u91) {
                // Each u91 visited overwrites layoutCoordinates, so the last one reached wins.
                layoutCoordinates = bv.d(element, 16)
            } else if ((element.`getKindSet$ui_release`() and 0x10) != 0 &&
                element is cv
            ) {
                val delegate = element.e

                var count = 0
                var next: lr0? = delegate
                while (next != null) {
                    if ((next.`getKindSet$ui_release`() and 0x10) != 0) {
                        count++
                        if (count == 1) {
                            element = next
                        } else {
                            if (mergedSet == null) {
                                mergedSet = lt0(arrayOfNulls<lr0>(16))
                            }
                            if (element != null) {
                                mergedSet.b(element)
                                element = null
                            }
                            mergedSet.b(next)
                        }
                    }
                    next = next.`getChild$ui_release`()
                }
                // With exactly one match, element already points at it, so the loop goes on
                // without taking from mergedSet.
                if (count == 1) continue
            }
            element = bv.b(mergedSet)
        }

        val size = internalPointerEvent.size()
        // Current, previous and historical positions are all mapped from pointerInputRoot into
        // layoutCoordinates. This requires the walk above to have set layoutCoordinates whenever a
        // tracked pointer is present.
        for (i in 0 until size) {
            val pointerId = internalPointerEvent.keyAt(i)
            val pointerInputChange = internalPointerEvent.valueAt(i) as p91
            val pointerCount = pointerIdSet.a
            for (j in 0 until pointerCount) {
                if (pointerIdSet.b[j] != pointerId) continue
                val historical = pointerInputChange.k
                    ?: emptyList()
                val coords = ArrayList<pa0>(historical.size)

                val events = pointerInputChange.k
                    ?: emptyList()
                for (k in 0 until events.size) {
                    val sample = events[k] as pa0
                    val uptime = sample.a
                    val position = layoutCoordinates!!.n(pointerInputRoot, sample.b)
                    coords += pa0(uptime, position, sample.c)
                }

                val previousPosition = layoutCoordinates!!.n(
                    pointerInputRoot,
                    pointerInputChange.g,
                )
                val position = layoutCoordinates!!.n(
                    pointerInputRoot,
                    pointerInputChange.c,
                )
                val converted = p91(
                    pointerInputChange.a,
                    pointerInputChange.b,
                    position,
                    pointerInputChange.d,
                    pointerInputChange.e,
                    pointerInputChange.f,
                    previousPosition,
                    pointerInputChange.h,
                    pointerInputChange.i,
                    coords,
                    pointerInputChange.j,
                    pointerInputChange.l,
                )
                // m is not among the constructor arguments, so it is copied separately.
                converted.m = pointerInputChange.m
                relevantChanges.put(pointerId, converted)
                // Stops at the first matching id.
                break
            }
        }

        // No relevant results. Clean up and short circuit.
        if (relevantChanges.isEmpty()) {
            pointerIdSet.a = 0
            a.f()
            return true
        }

        for (i in pointerIdSet.a - 1 downTo 0) {
            if (!internalPointerEvent.containsKey(pointerIdSet.b[i])) {
                pointerIdSet.b(i)
            }
        }

        val changes = ArrayList<p91>(relevantChanges.size())
        for (i in 0 until relevantChanges.size()) {
            changes.add(relevantChanges.valueAt(i))
        }
        val thisResult = d91(changes, localPointerEvent)

        // isIn is decided from the first change whose id localPointerEvent.a accepts. When no
        // change is accepted, isIn and the event type are left as they are.
        var firstRelevantChange: p91? = null
        for (i in 0 until changes.size) {
            val change = changes[i]
            if (localPointerEvent.a(change.a)) {
                firstRelevantChange = change
                break
            }
        }
        if (firstRelevantChange != null) {
            val pressed = firstRelevantChange.d
            // Out of bounds, isIn is dropped. Otherwise it is only re-evaluated while not in and
            // the change is pressed or has h set.
            if (!isInBounds) {
                isIn = false
            } else if (!isIn && (pressed || firstRelevantChange.h)) {
                isIn = !a10.z1(
                    firstRelevantChange,
                    layoutCoordinates!!.h,
                )
            }
            // Adjust the event type when the isIn state changed since the last pass
            if (isIn != wasIn &&
                (a10.S0(thisResult.c, 3) || a10.S0(thisResult.c, 4) || a10.S0(thisResult.c, 5))
            ) {
                thisResult.c = if (isIn) 4 else 5
            } else if (a10.S0(thisResult.c, 4) && wasIn && !hasExited ||
                a10.S0(thisResult.c, 5) && isIn && pressed
            ) {
                thisResult.c = 3
            }
        }

        // Unchanged only when nothing else changed and every position is the same as last time
        var hasChanged = true
        // This check runs only when super.a returned false and the type is 3. Positions are
        // compared pairwise by index, so two changes that swap places count as changed unless
        // their positions are equal.
        if (!succeeded && a10.S0(thisResult.c, 3)) {
            val previous = lastResult
            if (previous != null) {
                val previousChanges = previous.a
                val currentChanges = thisResult.a
                if (previousChanges.size == currentChanges.size) {
                    var samePositions = true
                    for (i in 0 until currentChanges.size) {
                        val before = previousChanges[i] as p91
                        val after = currentChanges[i] as p91
                        if (!m01.b(before.c, after.c)) {
                            samePositions = false
                            break
                        }
                    }
                    if (samePositions) {
                        hasChanged = false
                    }
                }
            }
        }

        // Stored even when nothing changed, so the next call compares against this one.
        lastResult = thisResult

        return hasChanged
    }

    /**
     * Runs after a dispatch. An id is dropped from pointerIdSet only when its change has d false
     * and either localPointerEvent.a rejects the id or this node was not in bounds.
     */
    override fun b(localPointerEvent: ef0) {
        super.b(localPointerEvent)
        // Nothing is done before a has produced a result.
        val localLastResult = lastResult ?: return

        // wasIn is saved before isIn is cleared below, so a can detect an enter or exit
        // on the next event.
        wasIn = isIn

        val changes = localLastResult.a
        for (i in 0 until changes.size) {
            val change = changes[i] as p91
            if (!change.d) {
                val id = change.a
                if (!localPointerEvent.a(id) || !isIn) {
                    val count = pointerIdSet.a
                    for (j in 0 until count) {
                        if (id == pointerIdSet.b[j]) {
                            pointerIdSet.b(j)
                            break
                        }
                    }
                }
            }
        }
        isIn = false
        hasExited = a10.S0(localLastResult.c, 5)
    }

    /**
     * Passes the cancel call to the child nodes first, then to every pointer input node
     * reachable from this node.
     */
    fun cancelPointerInput() {
        // Children are cancelled before this node's own handlers.
        val children = a
        val childCount = children.h
        if (childCount > 0) {
            val content = children.c
            var index = 0
            do {
                (content[index] as PointerInputNode).cancelPointerInput()
            } while (++index < childCount)
        }

        var element: lr0? = node
        var mergedSet: lt0? = null

        // the loop below is a depth-first search
        while (element != null) {
            if (element is u91) {
                element.I()
            } else if ((element.`getKindSet$ui_release`() and 0x10) != 0 &&
                element is cv
            ) {
                val delegate = element.e

                var count = 0
                var next: lr0? = delegate
                while (next != null) {
                    if ((next.`getKindSet$ui_release`() and 0x10) != 0) {
                        count++
                        if (count == 1) {
                            element = next
                        } else {
                            if (mergedSet == null) {
                                mergedSet = lt0(arrayOfNulls<lr0>(16))
                            }
                            if (element != null) {
                                mergedSet.b(element)
                                element = null
                            }
                            mergedSet.b(next)
                        }
                    }
                    next = next.`getChild$ui_release`()
                }
                if (count == 1) continue
            }
            element = bv.b(mergedSet)
        }
    }

    /**
     * Dispatches the [e91.Final] pass to this node and its children, then clears the cached
     * changes. Returns true if the pass was dispatched.
     */
    fun dispatchFinalPass(localPointerEvent: ef0): Boolean {
        var returnValue = false
        if (!relevantChanges.isEmpty() && node.isAttached) {
            // Relies on a having filled relevantChanges and set lastResult and layoutCoordinates for
            // this event.
            val localLastResult = lastResult!!
            val localCoordinates = layoutCoordinates!!.h

            var element: lr0? = node
            var mergedSet: lt0? = null

            // the loop below is a depth-first search
            while (element != null) {
                if (element is u91) {
                    element.U(
                        localLastResult,
                        e91.Final,
                        localCoordinates,
                    )
                } else if ((element.`getKindSet$ui_release`() and 0x10) != 0 &&
                    element is cv
                ) {
                    val delegate = element.e

                    var count = 0
                    var next: lr0? = delegate
                    while (next != null) {
                        if ((next.`getKindSet$ui_release`() and 0x10) != 0) {
                            count++
                            if (count == 1) {
                                element = next
                            } else {
                                if (mergedSet == null) {
                                    mergedSet = lt0(arrayOfNulls<lr0>(16))
                                }
                                if (element != null) {
                                    mergedSet.b(element)
                                    element = null
                                }
                                mergedSet.b(next)
                            }
                        }
                        next = next.`getChild$ui_release`()
                    }
                    if (count == 1) continue
                }
                element = bv.b(mergedSet)
            }

            // Rechecked after this node's own pass, so a node detached during that pass does not
            // forward the call to its children.
            if (node.isAttached) {
                val children = a
                val childCount = children.h
                if (childCount > 0) {
                    val content = children.c
                    var index = 0
                    do {
                        (content[index] as PointerInputNode).dispatchFinalPass(localPointerEvent)
                    } while (++index < childCount)
                }
            }
            returnValue = true
        }

        // Finally clear our data
        b(localPointerEvent)
        relevantChanges.clear()
        layoutCoordinates = null

        return returnValue
    }

    /**
     * Dispatches the [e91.Initial] pass to this node, then passes the call to the children,
     * then dispatches the [e91.Main] pass to this node. Returns true if anything was dispatched.
     */
    fun dispatchInitialAndMainPass(
        localPointerEvent: ef0,
        isInBounds: Boolean,
    ): Boolean {
        // The order is Initial on this node, then the whole call on each child, then Main on this
        // node.
        if (relevantChanges.isEmpty() || !node.isAttached) {
            return false
        }
        val localLastResult = lastResult!!
        val localCoordinates = layoutCoordinates!!.h
        var element: lr0? = node
        var mergedSet: lt0? = null

        // the loop below is a depth-first search
        while (element != null) {
            if (element is u91) {
                element.U(
                    localLastResult,
                    e91.Initial,
                    localCoordinates,
                )
            } else if ((element.`getKindSet$ui_release`() and 0x10) != 0 &&
                element is cv
            ) {
                val delegate = element.e

                var count = 0
                var next: lr0? = delegate
                while (next != null) {
                    if ((next.`getKindSet$ui_release`() and 0x10) != 0) {
                        count++
                        if (count == 1) {
                            element = next
                        } else {
                            if (mergedSet == null) {
                                mergedSet = lt0(arrayOfNulls<lr0>(16))
                            }
                            if (element != null) {
                                mergedSet.b(element)
                                element = null
                            }
                            mergedSet.b(next)
                        }
                    }
                    next = next.`getChild$ui_release`()
                }
                if (count == 1) continue
            }
            element = bv.b(mergedSet)
        }

        if (node.isAttached) {
            val children = a
            val childCount = children.h
            if (childCount > 0) {
                val content = children.c
                var index = 0
                do {
                    val child = content[index] as PointerInputNode
                    layoutCoordinates!!
                    child.dispatchInitialAndMainPass(localPointerEvent, isInBounds)
                } while (++index < childCount)
            }
        }
        // Main reaches this node only after every child has finished both of its passes.
        if (node.isAttached) {
            element = node
            var mainMergedSet: lt0? = null

            // the loop below is a depth-first search
            while (element != null) {
                if (element is u91) {
                    element.U(
                        localLastResult,
                        e91.Main,
                        localCoordinates,
                    )
                } else if ((element.`getKindSet$ui_release`() and 0x10) != 0 &&
                    element is cv
                ) {
                    val delegate = element.e

                    var count = 0
                    var next: lr0? = delegate
                    while (next != null) {
                        if ((next.`getKindSet$ui_release`() and 0x10) != 0) {
                            count++
                            if (count == 1) {
                                element = next
                            } else {
                                if (mainMergedSet == null) {
                                    mainMergedSet = lt0(arrayOfNulls<lr0>(16))
                                }
                                if (element != null) {
                                    mainMergedSet.b(element)
                                    element = null
                                }
                                mainMergedSet.b(next)
                            }
                        }
                        next = next.`getChild$ui_release`()
                    }
                    if (count == 1) continue
                }
                element = bv.b(mainMergedSet)
            }
        }

        // Returns true once this node's Initial pass has run, even if the node was detached before
        // Main.
        return true
    }

    override fun toString(): String =
        "Node(pointerInputFilter=$node, children=$a, " +
                "pointerIds=$pointerIdSet)"
}
