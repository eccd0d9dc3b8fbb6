/*
 * Names the four file sort orders, each with a label for display.
 */
package com.elretec.tvapp.data.model

enum class LibraryFileSortOption(val displayName: String) {
    NEWEST_FIRST("Newest First"),
    OLDEST_FIRST("Oldest First"),
    A_TO_Z("A - Z"),
    Z_TO_A("Z - A")
}
