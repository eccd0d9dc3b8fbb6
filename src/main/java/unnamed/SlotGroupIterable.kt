/*
 * Iterates the slots of one group in a slot table, after checking that the table has not changed
 * since this iterable was made.
 */
package unnamed

import java.util.ConcurrentModificationException

class SlotGroupIterable(
    val start: Int,
    val expectedModCount: Int,
    val table: SlotTable,
) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> {
        // Fails fast if the table's modification count moved since creation.
        if (table.modCount != expectedModCount) throw ConcurrentModificationException()
        val groupInfos = table.groupInfos
        if (groupInfos != null) {
            if (table.isWriting) RuntimeErrors.raise("use active SlotWriter to crate an anchor for location instead")
            val anchors = table.anchors
            // A start outside 0 until end skips the binary search and yields no anchor.
            val index = if (start in 0 until table.end) {
                ComposeRuntime.binarySearch(anchors, start, table.end)
            } else {
                -1
            }
            val anchor = if (index >= 0) anchors[index] else null
            // The looked-up group info is not used further.
            if (anchor != null) groupInfos[anchor]
        }
        // Starts at start + 1, skipping the group's own slot; for example, start 4 with group size
        // 3 gives index 5 and end 7.
        return SlotGroupIterator(
            index = start + 1,
            end = start + ComposeRuntime.groupSize(start, table.groupsSize),
            table = table,
        )
    }
}
