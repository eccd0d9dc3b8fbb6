/*
 * Immutable string-to-string tag map; `EMPTY` is the shared instance without tags.
 */
package unnamed

data class Tags(val tags: Map<String, String>) {
    companion object {
        val EMPTY = Tags(emptyMap())
    }
}
