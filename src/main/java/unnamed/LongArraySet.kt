/*
 * Keeps distinct longs in insertion order in a growable array, where size counts the used prefix
 * of values. add scans that prefix for a duplicate before appending, and removeAt shifts the later
 * entries left.
 */
package unnamed

import java.util.Arrays

class LongArraySet {
    var size: Int = 0
    var values: LongArray? = null

    fun add(value: Long) {
        val currentSize = this.size
        var i = 0
        while (i < currentSize) {
            if (this.values!![i] != value) {
                i++
            } else {
                return
            }
        }
        var index = this.size
        val array = this.values ?: LongArray(0)
        if (index >= array.size) {
            // Capacity at least doubles, so it grows from 0 to 1, then 2, then 4.
            this.values = Arrays.copyOf(array, Math.max(index + 1, array.size * 2))
        }
        this.values!![index] = value
        if (index >= this.size) {
            this.size = index + 1
        }
    }

    fun removeAt(index: Int) {
        val currentSize = this.size
        if (index < currentSize) {
            var position = index
            while (position < currentSize - 1) {
                val array = this.values!!
                array[position] = array[position + 1]
                position++
            }
            this.size--
        }
    }
}
