package com.elretec.tvapp.data.model

import unnamed.JsonName

data class NotificationImageDto(
    @JsonName("qr_code") val qrCode: String,
    val thumbnail: String
)
