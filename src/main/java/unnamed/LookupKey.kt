/*
 * Value key made of a scope, an optional tag and a lookup mode, and equal only when all three
 * match.
 */
package unnamed

data class LookupKey(val scope: ScopeKey, val tag: String?, val mode: LookupMode) : KeyBase()
