/*
 * Joins ItemContainer and Collection<Any?> under one type.
 */
package unnamed

interface MutableItemCollection : ItemContainer, Collection<Any?>
