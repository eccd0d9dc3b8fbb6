package unnamed

import java.util.NoSuchElementException

/**
 * Depth-first iterator over a trie. path holds one cursor per level, and depth marks the level
 * whose cursor yields the next value.
 */
internal abstract class TrieNodeIterator(
    rootNode: TrieNode,
    val path: Array<NodeIterator>
) : Iterator<Any?> {

    var depth = 0
    var hasMore = true

    init {
        // Cursor positions below size are values; positions from size to the buffer end hold child
        // nodes. For example, three bits set in a give size 6.
        path[0].reset(rootNode.d, Integer.bitCount(rootNode.a) * 2, 0)
        depth = 0
        advanceToNextLeaf()
    }

    final override fun hasNext(): Boolean = hasMore

    override fun next(): Any? {
        if (!hasMore) throw NoSuchElementException()
        val value = path[depth].next()
        advanceToNextLeaf()
        return value
    }

    /**
     * Finds the next leaf node starting from the given depth.
     * Returns the depth index where a leaf was found, or -1 if none found.
     */
    fun seekLeaf(i: Int): Int {
        val node: NodeIterator = path.get(i)
        if (node.index < node.size) {
            return i
        }
        if (node.index >= node.buffer.size) {
            return -1
        }
        val child = node.buffer.get(node.index) as TrieNode
        // At level 6 the child is sized by its whole d array, so a level 7 cursor never has
        // children and never descends further.
        if (i == 6) {
            path.get(i + 1).reset(child.d, child.d.size, 0)
        } else {
            path.get(i + 1).reset(child.d, Integer.bitCount(child.a) * 2, 0)
        }
        return seekLeaf(i + 1)
    }

    /**
     * Advances the iterator to the next leaf node in the trie.
     * Navigates down the tree finding leaf nodes, and backtracks up when current subtree is exhausted.
     */
    fun advanceToNextLeaf() {
        var currentDepth: Int = this.depth

        // Already at a valid leaf
        if (path[currentDepth].index < path[currentDepth].size) {
            return
        }

        // Main traversal loop: navigate down and backtrack as needed
        while (-1 < currentDepth) {
            var leafDepth: Int = seekLeaf(currentDepth)

            if (leafDepth == -1) {
                // No leaf below, try next sibling at current depth
                val iterator: NodeIterator = path[currentDepth]
                if (iterator.index < iterator.buffer.size) {
                    // Step past this child and retry from the same level.
                    iterator.index++
                    leafDepth = seekLeaf(currentDepth)
                }
            }

            if (leafDepth != -1) {
                depth = leafDepth
                return
            }

            // Current subtree exhausted: move the parent to its next child, reset and backtrack
            if (currentDepth > 0) {
                // This subtree is exhausted, so the parent moves on to its next child.
                path[currentDepth - 1].index++
            }
            // Clear this level's cursor before going back up.
            path[currentDepth].reset(TrieNode.e.d, 0, 0)
            currentDepth--
        }

        // Every level is exhausted, so hasNext now returns false.
        hasMore = false
    }
}
