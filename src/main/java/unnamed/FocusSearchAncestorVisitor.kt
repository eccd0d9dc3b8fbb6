/*
 * Callback applied to each ancestor FocusTargetNode during a focus search. For any ancestor other
 * than focusTarget, it first walks upward from that ancestor's parent node, through layout nodes
 * and delegate chains, until it reaches another FocusTargetNode; it throws if none exists. It then
 * runs a directional query on the ancestor inside a transaction on focusSearch.c. The query's
 * outcome sets its Boolean result and may set foundFlag.
 */
package unnamed

import androidx.compose.ui.focus.FocusTargetNode
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref

class FocusSearchAncestorVisitor(
    val focusTarget: FocusTargetNode,
    val focusSearch: o60,
    val searchDirection: Int,
    val foundFlag: Ref.BooleanRef
) : (FocusTargetNode) -> Boolean {

    override fun invoke(ancestor: FocusTargetNode): Boolean {
        // The starting target itself is passed over and yields false at the end.
        if (ancestor != focusTarget) {
            if (!ancestor.node.isAttached) {
                throw IllegalStateException("visitAncestors called on an unattached node")
            }

            var lastInnerChild: lr0? = ancestor.node.parent
            var layoutChild: androidx.compose.ui.node.LayoutNode? = bv.e(ancestor)

            var result = true
            var innerChild: lr0? = null

            // Walk up the ancestors until a focus target (kind 0x400) is found
            traverseChildren@ while (true) {
                // A null layout node means the walk has gone past the root, which ends the outer
                // loop.
                if (layoutChild == null) {
                    break
                }
                // Layout nodes whose aggregate kind set lacks the bit are skipped whole, without
                // scanning their node chain.
                if ((layoutChild.A.e.aggregateChildKindSet and 0x400) != 0) {
                    while (lastInnerChild != null) {
                        if ((lastInnerChild.kindSet and 0x400) != 0) {
                            innerChild = lastInnerChild
                            var stack: lt0? = null

                            // This is a depth-first walk over one node and its delegates. Extra
                            // matching delegates wait on the stack until the current candidate is
                            // exhausted.
                            while (innerChild != null) {
                                // The search stops at the first FocusTargetNode reached.
                                if (innerChild is FocusTargetNode) {
                                    break@traverseChildren
                                }

                                if ((innerChild.kindSet and 0x400) != 0 && innerChild is cv) {
                                    var delegate: lr0? = innerChild.e
                                    var delegateCount = 0

                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x400) != 0) {
                                            delegateCount++
                                            if (delegateCount == 1) {
                                                innerChild = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = lt0(arrayOfNulls<lr0>(16))
                                                }
                                                if (innerChild != null) {
                                                    stack.b(innerChild)
                                                    innerChild = null
                                                }
                                                stack.b(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }

                                    // With exactly one matching delegate, the loop goes straight
                                    // on with it and nothing is drawn from the stack.
                                    if (delegateCount == 1) {
                                        continue
                                    }
                                }

                                // This is reached for nodes that are not matching delegating
                                // nodes, and for those with zero or several matching delegates.
                                // bv.b receives null if nothing was ever pushed.
                                innerChild = bv.b(stack)
                            }
                        }
                        lastInnerChild = lastInnerChild.parent
                    }
                }

                // The walk continues with the layout node from q(), scanning its chain from A.d.
                layoutChild = layoutChild.q()
                lastInnerChild = layoutChild?.A?.d
            }

            // Reaching the top of the tree without finding a FocusTargetNode is treated as an error.
            if (innerChild == null) {
                throw IllegalStateException("Focus search landed at the root.")
            }

            val transactionManager = focusSearch.c

            try {
                // If the flag is already set, c70.a runs before the flag is set again. c70.b in
                // the finally block runs even when the when throws.
                if (transactionManager.c) {
                    c70.a(transactionManager)
                }
                transactionManager.c = true

                // Outcome 0 returns whatever o reports. Outcomes 1 and 3 set foundFlag and return
                // true. Outcome 2 returns true and leaves foundFlag untouched.
                when (iw.D(androidx.compose.ui.focus.a.n(ancestor, searchDirection))) {
                    0 -> result = androidx.compose.ui.focus.a.o(ancestor)
                    1 -> foundFlag.element = true
                    2 -> {}
                    3 -> foundFlag.element = true
                    else -> throw NoWhenBranchMatchedException()
                }
                return result
            } finally {
                c70.b(transactionManager)
            }
        }
        return false
    }
}
