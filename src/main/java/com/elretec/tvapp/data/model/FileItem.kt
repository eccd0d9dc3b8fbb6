/*
 * Immutable record of one download: source url, file name, optional local path, status and byte
 * counts. Its id is a random UUID and its timestamps are taken at construction. Every field is a
 * val, so any state change needs a copied instance.
 */
package com.elretec.tvapp.data.model

import java.util.UUID

data class FileItem(
    val id: String = UUID.randomUUID().toString(),
    val url: String,
    val fileName: String,
    val localPath: String? = null,
    val status: FileStatus = FileStatus.PENDING,
    val progress: Int = 0,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val mimeType: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val speed: Long = 0L,
    val error: String? = null,
    val etag: String? = null
) {
    /**
     * Works from byte counts, not the progress field. For example, 250 of 1000 bytes gives 25f. An
     * unknown total of 0 gives 0f instead of dividing by zero.
     */
    val progressPercent: Float
        get() = if (totalBytes > 0) (downloadedBytes.toFloat() / totalBytes.toFloat()) * 100f else 0f

    val isComplete: Boolean
        get() = status == FileStatus.COMPLETED

    val isDownloading: Boolean
        get() = status == FileStatus.DOWNLOADING

    val isFailed: Boolean
        get() = status == FileStatus.FAILED

    val isPaused: Boolean
        get() = status == FileStatus.PAUSED

    val canCancel: Boolean
        get() = status in listOf(FileStatus.PENDING, FileStatus.DOWNLOADING, FileStatus.PAUSED)

    /**
     * Only PAUSED and FAILED qualify, so COMPLETED and CANCELLED items can never be resumed.
     */
    val canResume: Boolean
        get() = status in listOf(FileStatus.PAUSED, FileStatus.FAILED)
}
