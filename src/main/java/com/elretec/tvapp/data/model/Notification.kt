/*
 * Holds one notification's text, thumbnail and QR code values, optional target link and timestamp.
 */
package com.elretec.tvapp.data.model

data class Notification(
    val id: String,
    val title: String,
    val description: String,
    val youtubeThumbnail: String,
    val qrCode: String,
    val targetLink: String?,
    val timestamp: Long
)
