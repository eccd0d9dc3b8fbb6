/*
 * Traversal callback that finds the drop target under a drag event. A node counts only if it is a
 * DropTargetNode registered with the host's drag-and-drop manager and hit at the event's x and y.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class DropTargetSearch(private val found: Ref.ObjectRef<Any?>, private val host: HostRef, private val dragEvent: DragEventHolder) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(node: Any?): Any? {
        if (node !is DropTargetNode) return TraversalResult.ContinueTraversal
        if (!((NodeChainUtils.requireHost(host) as DragHostOwner).dragAndDropManager as DragAndDropRegistry).targets.contains(node)) return TraversalResult.ContinueTraversal
        if (!ComposeRuntime.hitTest(node, ComposeRuntime.offset(dragEvent.event.x, dragEvent.event.y))) return TraversalResult.ContinueTraversal
        // The first match is stored in found and stops the traversal.
        found.element = node
        return TraversalResult.CancelTraversal
    }
}
