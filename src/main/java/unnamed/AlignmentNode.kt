/*
 * Computes and caches alignment-line positions for one layout node, and passes invalidation up the
 * tree. The dirty flags record whether a change affects this node's own measure or layout or its
 * parent's. `invalidate` turns those flags into measure or layout requests and then repeats on the
 * parent's node. `recalculate` rebuilds `alignmentValues` from the children through
 * `ChildAlignmentVisitor`, then from the node's own inner coordinator. Subclasses supply how lines
 * are read and how positions move between coordinators.
 */
package unnamed

import kotlin.math.roundToInt

abstract class AlignmentNode(val layoutParent: LayoutParent) {

    var ownLayoutDirty = false
    var ownAlignDirty = false
    var parentSizeDirty = false
    var parentLayoutDirty = false
    var parentAlignDirty = false
    /**
     * Starts true, so a new node counts as stale until `recalculate` has run once.
     */
    var isDirty = true
    /**
     * Cached result of `updateAlignmentOwner`; null when no node in the chain was found dirty.
     */
    var alignmentOwner: LayoutParent? = null

    val alignmentValues: MutableMap<AlignLine, Int> = HashMap()

    /**
     * `parentLayoutDirty` is left out here; it only affects which request `invalidate` sends.
     */
    fun hasDirtyFlags(): Boolean {
        return parentAlignDirty || parentSizeDirty || ownAlignDirty || ownLayoutDirty
    }

    fun hasAlignmentOwner(): Boolean {
        updateAlignmentOwner()
        return alignmentOwner != null
    }

    fun invalidate() {
        isDirty = true
        val parent = layoutParent.parentNode() ?: return
        // At most one request goes to the parent, and measure wins over layout when alignment is
        // dirty.
        if (parentAlignDirty) {
            parent.requestMeasure()
        } else if (parentSizeDirty || parentLayoutDirty) {
            parent.requestLayout()
        }
        if (ownAlignDirty) {
            layoutParent.requestMeasure()
        }
        if (ownLayoutDirty) {
            layoutParent.requestLayout()
        }
        // Recursion stops at the root, where `parentNode()` returns null.
        parent.alignmentNode().invalidate()
    }

    fun recalculate() {
        val values = alignmentValues
        // Cleared first, so merges in `applyAlignment` start from nothing and lines that are gone
        // do not linger.
        values.clear()
        layoutParent.forEachChild(ChildAlignmentVisitor(this))
        // Added after the children, so the node's own value replaces a merged child value for the
        // same line.
        values.putAll(alignmentLinesOf(layoutParent.innerCoordinator()))
        isDirty = false
    }

    // Picks the nearest node (this one or one up the tree) whose alignment lines are dirty.
    fun updateAlignmentOwner() {
        val dirty = hasDirtyFlags()
        var owner: LayoutParent? = layoutParent
        if (!dirty) {
            val parent = layoutParent.parentNode() ?: return
            owner = parent.alignmentNode().alignmentOwner
            // The parent's owner is clean or missing. A still-dirty current owner is kept.
            // Otherwise the current owner's parent is refreshed and its owner is adopted.
            if (owner == null || !owner.alignmentNode().hasDirtyFlags()) {
                val current = alignmentOwner
                if (current == null || current.alignmentNode().hasDirtyFlags()) {
                    return
                }
                current.parentNode()?.alignmentNode()?.updateAlignmentOwner()
                owner = current.parentNode()?.alignmentNode()?.alignmentOwner
            }
        }
        alignmentOwner = owner
    }

    abstract fun alignmentLinesOf(layoutCoordinates: Coordinator): Map<AlignLine, Int>
    abstract fun adjustPosition(layoutCoordinates: Coordinator, position: Long): Long
    abstract fun positionFor(layoutCoordinates: Coordinator, line: AlignLine): Int

    companion object {
        // Carries a child's alignment line position up to this node and merges it into the stored values.
        @JvmStatic
        fun applyAlignment(
            node: AlignmentNode,
            line: AlignLine,
            value: Int,
            layoutCoordinates: Coordinator
        ) {
            // The value fills both halves of the packed pair, so either axis can be read at the
            // end.
            val start = value.toFloat()
            var position = FloatMath.pack(start, start)
            var current = layoutCoordinates
            while (true) {
                position = node.adjustPosition(current, position)
                // The coordinator chain must reach the node's inner coordinator; otherwise `!!`
                // throws at the top.
                current = current.parent!!
                if (current == node.layoutParent.innerCoordinator()) {
                    break
                }
                // An intermediate coordinator that defines the same line replaces the carried
                // value with its own position.
                if (node.alignmentLinesOf(current).containsKey(line)) {
                    val linePosition = node.positionFor(current, line).toFloat()
                    position = FloatMath.pack(linePosition, linePosition)
                }
            }
            // A horizontal line is read as a y position, and any other line as an x position.
            var rounded = (if (line is HorizontalAlignLine) {
                Colors.yOf(position)
            } else {
                Colors.xOf(position)
            }).roundToInt()

            val map = node.alignmentValues
            if (map.containsKey(line)) {
                val existing = map.getValue(line)
                // Several children reporting one line are combined, e.g. a stored 10 and a new 14
                // become `merger(10, 14)`.
                rounded = (line.merger.invoke(existing, rounded) as Number).toInt()
            }
            map[line] = rounded
        }
    }
}
