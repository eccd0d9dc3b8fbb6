package com.elretec.tvapp.data.model

import androidx.annotation.Keep

/**
 * Wrapper for storing Library with last update timestamp
 */
@Keep
data class StoredLibrary(
    val library: Library,
    val lastUpdated: Long = System.currentTimeMillis()
)
