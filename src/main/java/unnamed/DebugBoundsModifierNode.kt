/*
 * Layout coordinator that hands measuring and intrinsic sizing to a MeasureNode, places itself,
 * and draws its wrapped coordinator with an optional bounds border. Each measure and intrinsic
 * query passes this coordinator and the wrapped one to measureNode, so wrapped must be set before
 * any of them runs. The lookahead delegate lives in alignmentLines, which is created at
 * construction under a lookahead root or later by ensureLookaheadDelegate, and
 * calculateAlignmentLine reads from it. One layoutBoundsPaint is shared by all instances.
 */
package unnamed

/**
 * Coordinator that measures, places and draws through the wrapped [MeasureNode].
 */
class DebugBoundsModifierNode(
    layoutNode: androidx.compose.ui.node.LayoutNode,
    modifier: MeasureNode
) : LayoutCoordinates(layoutNode) {
    var measureNode = modifier
    override val node: DelegatingNode
        get() = measureNode.node

    /**
     * Every intrinsic query forwards to measureNode; a null wrapped makes the !! throw
     * NullPointerException.
     */
    override fun minIntrinsicWidth(height: Int): Int = measureNode.minIntrinsicWidth(this, wrapped!!, height)

    override fun performDraw(canvas: DrawCanvas) {
        // The wrapped content draws first, so the border lands on top of it, and only when the
        // owner view has showLayoutBounds set.
        wrapped!!.draw(canvas)
        if ((UiHelpers.requireOwner(layoutNode) as OwnerView).showLayoutBounds) {
            drawBorder(canvas, layoutBoundsPaint)
        }
    }

    override fun maxIntrinsicWidth(height: Int): Int = measureNode.maxIntrinsicWidth(this, wrapped!!, height)

    override fun minIntrinsicHeight(width: Int): Int =
        measureNode.minIntrinsicHeight(this, wrapped!!, width)

    override fun measure(constraints: Long): Placeable {
        // Constraints are stored before delegating, and the result must be stored before
        // onMeasured runs.
        updateConstraints(constraints)
        setMeasureResult(measureNode.measure(this, wrapped!!, constraints))
        onMeasured()
        return this
    }

    override fun placeAt(
        position: Long,
        zIndex: Float,
        layerBlock: Function1<Any?, Unit>?
    ) {
        placeSelf(position, zIndex, layerBlock)
        // A shallow placement only updates the position, so onPlaced and the alignment
        // notification are skipped.
        if (isShallowPlacing) return
        onPlaced()
        alignmentLinesOwner().onAlignmentsChanged()
    }

    override fun maxIntrinsicHeight(width: Int): Int =
        measureNode.maxIntrinsicHeight(this, wrapped!!, width)

    override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
        val lookahead = alignmentLines
        // With a delegate, a line missing from its map yields Int.MIN_VALUE.
        return if (lookahead != null) {
            (lookahead.alignmentLineMap[alignmentLine] as Int?) ?: Int.MIN_VALUE
        } else {
            ComposeHelpers.alignmentLineOf(this, alignmentLine)
        }
    }

    override fun ensureLookaheadDelegate() {
        if (lookaheadDelegate() == null) {
            alignmentLines = ModifierLookahead(this)
        }
    }

    override fun lookaheadDelegate(): LookaheadBase? = alignmentLines

    companion object {
        @JvmField
        val layoutBoundsPaint: PaintHandle =
            androidx.compose.ui.graphics.a.h().also {
                it.setColor(ColorValue.boundsColor)
                it.setStrokeWidth(1.0f)
                it.setStyle(1)
            }
    }

    /**
     * Created up front only when layoutNode.lookaheadRoot is non-null. Otherwise
     * ensureLookaheadDelegate creates it on demand.
     */
    var alignmentLines: LookaheadBase? =
        if (layoutNode.lookaheadRoot != null) ModifierLookahead(this) else null
}
