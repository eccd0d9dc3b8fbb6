/*
 * Scroll action that requests index and scrollOffset, drops the last known first-item key, clears
 * the placement-animation records, and forces a remeasure when a remeasurement is attached.
 */
package unnamed

class StateResetCoroutine(
    val state: ScrollableListState,
    val index: Int,
    val scrollOffset: Int,
) : suspend (ListScrollScope) -> Unit {

    override suspend fun invoke(scope: ListScrollScope) {
        val position = state.scrollPosition
        position.requestPosition(index, scrollOffset)
        position.lastKnownFirstItemKey = null
        val animator = state.placementAnimator
        animator.keyToItemInfo.clear()
        animator.keyIndexMap = LayoutDefaults.emptyKeyIndexMap
        val remeasurement = state.remeasurement
        if (remeasurement != null) {
            (remeasurement as androidx.compose.ui.node.LayoutNode).forceRemeasure()
        }
    }
}
