package com.elretec.tvapp.data.model

import unnamed.JsonName

/**
 * Wire shape of one notification; img and target_link may be null.
 */
data class NotificationDto(
    @JsonName("_id") val id: String,
    val title: String,
    @JsonName("desc") val description: String,
    val img: List<NotificationImageDto>?,
    @JsonName("target_link") val targetLink: String?,
    val timestamp: Long
)
