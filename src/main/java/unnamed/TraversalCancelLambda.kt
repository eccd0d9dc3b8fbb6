/*
 * Visitor that continues past every node until one has cancelRequested set, then writes false into
 * the shared ref and cancels the traversal.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class TraversalCancelLambda(
    private val cancelled: Ref.BooleanRef
) : (TraversalNode) -> TraversalResult {

    override fun invoke(node: TraversalNode): TraversalResult {
        if (node.cancelRequested) {
            cancelled.element = false
            return TraversalResult.CancelTraversal
        }
        return TraversalResult.ContinueTraversal
    }
}
