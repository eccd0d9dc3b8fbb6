/*
 * Places items along one axis with a fixed gap between them, clamping each item so it ends within
 * totalSize. It then optionally shifts all positions by an amount alignByOffset computes from the
 * leftover space. arrangeLtr is arrange called with the Ltr direction.
 */
package unnamed

internal class SpacedArrangement(
    private val spacing: Float,
    private val alignByOffset: Domainr?
) : ga, SizedArrangement {

    override fun getSpacing(): Float = spacing

    override fun arrangeLtr(
        density: iv,
        totalSize: Int,
        sizes: IntArray,
        outPositions: IntArray
    ) {
        arrange(density, totalSize, sizes, kh0.Ltr, outPositions)
    }

    override fun arrange(
        density: iv,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: kh0,
        outPositions: IntArray
    ) {
        if (sizes.isEmpty()) return

        val gapPx = density.g(this.spacing)
        val isRtl = layoutDirection == kh0.Rtl

        var offset = 0
        var gapUsed = 0

        // Each position is the running offset capped at totalSize minus the item size, and the gap
        // after it shrinks to whatever room remains. With totalSize 100, sizes 20 and 20 and a gap
        // of 10, the positions are 0 and 30 and the offset ends at 60.
        if (!isRtl) {
            // Left-to-right or top-to-bottom layout
            for (idx in sizes.indices) {
                val itemSize = sizes[idx]
                outPositions[idx] = minOf(offset, totalSize - itemSize)
                gapUsed = minOf(gapPx, totalSize - outPositions[idx] - itemSize)
                offset = outPositions[idx] + itemSize + gapUsed
            }
        } else {
            // Right-to-left or bottom-to-top layout (reverse iteration)
            for (idx in sizes.indices.reversed()) {
                // Iterating from the last index gives that item position 0, so in Rtl the last
                // item sits at the start edge.
                val itemSize = sizes[idx]
                outPositions[idx] = minOf(offset, totalSize - itemSize)
                gapUsed = minOf(gapPx, totalSize - outPositions[idx] - itemSize)
                offset = outPositions[idx] + itemSize + gapUsed
            }
        }

        // Calculate content size and apply offset alignment if specified
        val contentSize = offset - gapUsed
        // contentSize drops the final gapUsed, giving 50 in the example above. alignByOffset
        // receives the 50 spare units and its result is added to every position; nothing shifts
        // when the content fills totalSize.
        if (alignByOffset != null && contentSize < totalSize) {
            val offsetAmount = alignByOffset(totalSize - contentSize, layoutDirection)
            for (idx in outPositions.indices) {
                outPositions[idx] = outPositions[idx] + offsetAmount
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpacedArrangement) return false
        if (!DpValue.equalsFloat(this.spacing, other.spacing)) return false
        if (alignByOffset != other.alignByOffset) return false
        return true
    }

    override fun hashCode(): Int {
        val spacingBits = java.lang.Float.floatToIntBits(spacing)
        var result = spacingBits
        result = result * 31 + 1231 // 1231 is the hash code of Boolean true
        result = result * 31 + (alignByOffset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Arrangement#spacedAligned(${DpValue.formatDp(spacing)}, $alignByOffset)"
}
