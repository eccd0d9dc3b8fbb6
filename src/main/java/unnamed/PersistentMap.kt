package unnamed

/** A mutable map that can hand out a [PersistentMapBuilder]. */
public interface PersistentMap<K, V> : MutableMap<K, V> {
    /**
     * Returns a [PersistentMapBuilder] for this map.
     */
    public fun builder(): PersistentMapBuilder<K, V>
}
