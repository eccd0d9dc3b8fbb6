package com.elretec.tvapp.data.model

/**
 * Represents a trending app
 */
data class TrendingApp(
    val file: LibraryFile,
    val downloads: Int // Download count
)
