/*
 * Formats a map entry as an indented "name = value" line; the key must be a PreferenceKey.
 */
package unnamed

object EntryFormatter : (Map.Entry<*, *>) -> String {
    override fun invoke(entry: Map.Entry<*, *>): String {
        val key = entry.key as PreferenceKey<*>
        return "  ${key.name} = ${entry.value}"
    }
}
