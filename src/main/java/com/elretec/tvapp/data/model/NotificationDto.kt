/*
 * Gson-mapped notification record, renaming JSON keys _id, desc and target_link; img and
 * targetLink may be null.
 */
package com.elretec.tvapp.data.model

import com.google.gson.annotations.SerializedName

data class NotificationDto(
    @SerializedName("_id") val id: String,
    val title: String,
    @SerializedName("desc") val description: String,
    val img: List<NotificationImageDto>?,
    @SerializedName("target_link") val targetLink: String?,
    val timestamp: Long
)
