/*
 * Presents a live, mutable window over backingList, covering indices from fromIndex up to but not
 * including toIndex. Each read and write shifts the caller's index by fromIndex. Each insertion or
 * removal made through the view moves toIndex, so the window keeps the same content, while
 * fromIndex never changes. Changes made to backingList elsewhere do not update toIndex. subList
 * nests another view over this one, so its edits reach backingList through this view's own
 * offsets.
 */
package unnamed

class SubListView(@JvmField val backingList: MutableList<Any?>, @JvmField val fromIndex: Int, @JvmField var toIndex: Int) : MutableList<Any?>
{
    override fun add(index: Int, element: Any?)
    {
        backingList.add(index + fromIndex, element)
        toIndex++
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean
    {
        backingList.addAll(index + fromIndex, elements)
        toIndex += elements.size
        return elements.size > 0
    }

    override fun clear()
    {
        // Removes from the top down so earlier removals do not shift the indices still to be
        // removed.
        for(i in toIndex - 1 downTo fromIndex)
            backingList.removeAt(i)
        toIndex = fromIndex
    }

    override fun contains(element: Any?): Boolean
    {
        for(i in fromIndex until toIndex)
        {
            if (backingList[i] == element) return true
        }
        return false
    }

    override fun containsAll(elements: Collection<Any?>): Boolean
    {
        for(element in elements)
        {
            if (!contains(element)) return false
        }
        return true
    }

    override fun get(index: Int): Any?
    {
        ListBounds.checkElementIndex(this, index)
        return backingList[index + fromIndex]
    }

    override fun indexOf(element: Any?): Int
    {
        val offset = fromIndex
        for(i in offset until toIndex)
        {
            // Returns the position relative to the view, e.g. a match at backing index 5 with
            // fromIndex 3 gives 2.
            if (backingList[i] == element) return i - offset
        }
        return -1
    }

    override fun isEmpty(): Boolean
    {
        return toIndex == fromIndex
    }

    override fun iterator() = ListCursorIterator(this, 0)

    override fun lastIndexOf(element: Any?): Int
    {
        val limit = fromIndex
        for(i in toIndex - 1 downTo limit)
        {
            if (backingList[i] == element) return i - limit
        }
        return -1
    }

    override fun listIterator() = ListCursorIterator(this, 0)

    override fun listIterator(index: Int) = ListCursorIterator(this, index)

    override fun remove(element: Any?): Boolean
    {
        for(i in fromIndex until toIndex)
        {
            if (backingList[i] == element)
            {
                // Only the first match is removed, and toIndex drops by one to keep the window end
                // aligned.
                backingList.removeAt(i)
                toIndex--
                return true
            }
        }
        return false
    }

    override fun removeAt(index: Int): Any?
    {
        ListBounds.checkElementIndex(this, index)
        val value = backingList.removeAt(index + fromIndex)
        toIndex--
        return value
    }

    override fun removeAll(elements: Collection<Any?>): Boolean
    {
        // The size change is judged by toIndex alone, since fromIndex is fixed.
        val oldSize = toIndex
        for(element in elements)
            remove(element)
        return oldSize != toIndex
    }

    override fun retainAll(elements: Collection<Any?>): Boolean
    {
        val oldSize = toIndex
        for(i in toIndex - 1 downTo fromIndex)
        {
            if (elements.contains(backingList[i])) continue
            backingList.removeAt(i)
            toIndex--
        }
        return oldSize != toIndex
    }

    override fun set(index: Int, element: Any?): Any?
    {
        ListBounds.checkElementIndex(this, index)
        return backingList.set(index + fromIndex, element)
    }

    override val size: Int get() = toIndex - fromIndex

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?>
    {
        ListBounds.checkRangeIndexes(this, fromIndex, toIndex)
        return SubListView(this, fromIndex, toIndex)
    }

    override fun add(element: Any?): Boolean
    {
        // The post-increment inserts at the old end and then widens the window; e.g. backing
        // [a,b,c,d] with view 1..3 becomes [a,b,c,x,d] and toIndex 4.
        backingList.add(toIndex++, element)
        return true
    }

    override fun addAll(elements: Collection<Any?>): Boolean
    {
        backingList.addAll(toIndex, elements)
        toIndex += elements.size
        return elements.size > 0
    }

}
