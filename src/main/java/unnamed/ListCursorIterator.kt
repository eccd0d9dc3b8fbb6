package unnamed

/**
 * Mutable list iterator that reads and writes straight through to [list] at the current [index].
 */
class ListCursorIterator<T>(val list: MutableList<T>, var index: Int) : MutableListIterator<T> {

    /**
     * Inserts at the cursor and steps past the new element, so next() returns what it would have
     * before.
     */
    override fun add(element: T) {
        list.add(index, element)
        index++
    }

    override fun hasNext(): Boolean = index < list.size

    override fun hasPrevious(): Boolean = index > 0

    override fun next(): T = list[index++]

    override fun nextIndex(): Int = index

    override fun previous(): T {
        index--
        return list[index]
    }

    override fun previousIndex(): Int = index - 1

    /**
     * Removes the element just before the cursor and moves the cursor back onto its slot.
     */
    override fun remove() {
        index--
        list.removeAt(index)
    }

    /**
     * Replaces the element next() just returned, the one before the cursor.
     */
    override fun set(element: T) {
        list[index - 1] = element
    }
}
