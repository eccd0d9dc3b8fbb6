/*
 * Looks up entries in a map that keeps key hashes in the hashes array, sorted ascending so they
 * can be binary-searched, with key i at keyValues[2i] and its value at keyValues[2i+1]. A lookup
 * binary-searches the hash, then scans both neighbors for an equal key, because entries with equal
 * hashes sit next to each other. A null key is looked up by hash 0. hashCode, toString and equals
 * read the same parallel arrays, so they depend on size matching the filled length of both arrays.
 */
package unnamed

class ArrayHashMap {
    @JvmField var size = 0
    @JvmField var hashes: IntArray? = null
    @JvmField var keyValues: Array<Any?>? = null

    operator fun get(key: Any?): Any? {
        // Both searches return a non-negative index on a hit and a negative value on a miss, and
        // get turns a miss into null.
        val i = if (key == null) indexOfNull() else indexOf(key, key.hashCode())
        // i shl 1 or 1 is the value slot 2i+1; e.g. entry 3 reads keyValues[7].
        return if (i >= 0) keyValues!![i shl 1 or 1] else null
    }

    override fun hashCode(): Int {
        val hashArray = hashes
        val values = keyValues
        val s = size
        var result = 0
        var i = 1; var h = 0
        while (h < s) {
            // Sums storedHash xor valueHash over all entries, with a null value counting as 0, the
            // same way java.util.Map sums its entries' hashes. i walks the value slots 1, 3, 5
            // while h walks hashes.
            result += values!![i].let { it?.hashCode() ?: 0 } xor hashArray!![h]
            h++; i += 2
        }
        return result
    }

    override fun toString(): String {
        if (size <= 0) return "{}"
        // 28 chars per entry only presizes the builder, and longer output still grows it.
        val buffer = StringBuilder(size * 28).apply {
            append('{')
            for (i in 0 until size) {
                if (i > 0) append(", ")
                val k = keyValues!![i shl 1]
                // A map that contains itself prints a placeholder instead of recursing into its
                // own toString.
                if (k !== this@ArrayHashMap) append(k) else append("(this Map)")
                append('=')
                val v = keyValues!![i shl 1 or 1]
                if (v !== this@ArrayHashMap) append(v) else append("(this Map)")
            }
            append('}')
        }
        return buffer.toString()
    }

    fun indexOf(key: Any, hash: Int): Int {
        val s = size
        if (s == 0) return -1
        var i = CollectionUtils.binarySearch(hashes!!, s, hash)
        // A negative search result is returned unchanged as the miss code.
        if (i < 0) return i
        if (key == keyValues!![i shl 1]) return i
        // The search can land anywhere inside a run of equal hashes, so the code scans forward
        // past the hit and then backward before it gives up.
        var end: Int
        end = i + 1
        while (end < s && hashes!![end] == hash) {
            if (key == keyValues!![end shl 1]) return end
            end++
        }
        i--
        while (i >= 0 && hashes!![i] == hash) {
            if (key == keyValues!![i shl 1]) return i
            i--
        }
        // On a miss, end is one past the run of equal hashes, and ~end is returned; e.g. a run at
        // 2..4 gives end 5 and returns -6.
        return end.inv()
    }

    fun indexOfNull(): Int {
        val s = size
        if (s == 0) return -1
        // Same walk as indexOf, but it searches the hash-0 run for a null key.
        var i = CollectionUtils.binarySearch(hashes!!, s, 0)
        if (i < 0) return i
        if (null == keyValues!![i shl 1]) return i
        var end: Int
        end = i + 1
        while (end < s && hashes!![end] == 0) {
            if (null == keyValues!![end shl 1]) return end
            end++
        }
        i--
        while (i >= 0 && hashes!![i] == 0) {
            if (null == keyValues!![i shl 1]) return i
            i--
        }
        return end.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any NullPointerException or ClassCastException raised while comparing, for example from
        // a value's equals, ends the loop and returns false.
        try {
            if (other is ArrayHashMap) {
                if (size != other.size) return false
                for (i in 0 until size) {
                    val key = keyValues!![i shl 1]
                    val mine = keyValues!![i shl 1 or 1]
                    val theirs = if (key == null) other[null] else other[key]
                    // A null value matches only when the other map holds the key with a null
                    // value, not when the key is missing there.
                    if (mine == null) {
                        if (theirs != null) return false
                        if (!(if (key == null) other.indexOfNull() else other.indexOf(key, key.hashCode())).let { it >= 0 }) return false
                    } else if (mine != theirs) {
                        return false
                    }
                }
                return true
            } else if (other is Map<*, *>) {
                if (size != other.size) return false
                for (i in 0 until size) {
                    val key = keyValues!![i shl 1]
                    val mine = keyValues!![i shl 1 or 1]
                    @Suppress("UNCHECKED_CAST")
                    val theirs = (other as Map<Any?, Any?>)[key]
                    if (mine == null) {
                        if (theirs != null) return false
                        @Suppress("UNCHECKED_CAST")
                        if (!(other as Map<Any?, Any?>).containsKey(key)) return false
                    } else if (mine != theirs) {
                        return false
                    }
                }
                return true
            }
        } catch (e: NullPointerException) {
        } catch (e: ClassCastException) {
        }
        return false
    }
}
