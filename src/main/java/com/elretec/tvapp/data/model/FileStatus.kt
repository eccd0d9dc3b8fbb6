/*
 * Lifecycle states of a download, tested by FileItem's status flags and cancel/resume checks.
 */
package com.elretec.tvapp.data.model

enum class FileStatus {
    PENDING,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED
}
