/*
 * Describes one library entry; its id and status flags are computed from stored fields on each
 * access.
 */
package com.elretec.tvapp.data.model

import androidx.annotation.Keep

@Keep
data class LibraryFile(
    val name: String = "",
    val description: String = "",
    val fileUrl: String = "",
    val fileLogoUrl: String = "",
    val tutorialUrl: String = "",
    val categories: List<String> = emptyList(),
    val status: String = "unknown",
    val createdAt: Long = 0,
    val updatedAt: Long = 0
) {
    /**
     * Entries sharing a fileUrl, or with blank URLs and equal names, get the same id.
     */
    val id: String get() = (fileUrl.ifBlank { name }).hashCode().toString()

    val isActive: Boolean get() = status.lowercase() == "active"

    /**
     * Matches case-insensitively; the default "unknown" counts as downloadable but not active.
     */
    val isDownloadable: Boolean get() = status.lowercase() in listOf("active", "unknown")
}
