/*
 * Lists the fixed category labels in display order, with ALL first.
 */
package com.elretec.tvapp.data.model

object LibraryFileCategories {
    const val ALL = "All Categories"
    
    val categories = listOf(
        ALL,
        "Media Players",
        "Movie & TV Shows",
        "Live TV Apps",
        "Sport Apps",
        "My Best Apps",
        "Free Apps",
        "Tools & Utilities"
    )
}
