/*
 * Maps NotificationDto to Notification; thumbnail and qrCode come from the first img entry, else
 * empty strings.
 */
@file:JvmName("NotificationKt")

package com.elretec.tvapp.data.model

fun NotificationDto.toDomain() = Notification(
    id = id,
    title = title,
    description = description,
    youtubeThumbnail = img?.firstOrNull()?.thumbnail ?: "",
    qrCode = img?.firstOrNull()?.qrCode ?: "",
    targetLink = targetLink,
    timestamp = timestamp
)
