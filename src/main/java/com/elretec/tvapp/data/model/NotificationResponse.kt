/*
 * Notification payload: status and msg strings plus a NotificationDto list.
 */
package com.elretec.tvapp.data.model

data class NotificationResponse(
    val status: String,
    val msg: String,
    val notifications: List<NotificationDto>
)
