package unnamed

class StateResetCoroutine(
    val layoutNode: ScrollableListState,
    val invalidateLayers: Int,
    val unit: Int,
) : suspend (ListScrollScope) -> Unit {

    /**
     * After the new position is requested, cached item keys and placement data are dropped so
     * nothing stale is reused; remeasurement runs only if a handle exists.
     */
    override suspend fun invoke(scope: ListScrollScope) {
        val position = layoutNode.scrollPosition
        position.requestPosition(invalidateLayers, unit)
        position.lastKnownFirstItemKey = null
        val animator = layoutNode.placementAnimator
        animator.keyToItemInfo.clear()
        animator.keyIndexMap = LayoutDefaults.emptyKeyIndexMap
        val remeasurement = layoutNode.remeasurement
        if (remeasurement != null) {
            (remeasurement as androidx.compose.ui.node.a).j()
        }
    }
}
