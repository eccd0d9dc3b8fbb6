/*
 * Immutable snapshot of one file's download state; speed and remaining time default to zero.
 */
package com.elretec.tvapp.data.model

data class DownloadProgress(
    val fileId: String,
    val progress: Int,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val speed: Long = 0L,
    val estimatedTimeRemaining: Long = 0L
)
