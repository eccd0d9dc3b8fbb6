/*
 * Gson-mapped image entry holding a thumbnail and a qr_code value.
 */
package com.elretec.tvapp.data.model

import com.google.gson.annotations.SerializedName

data class NotificationImageDto(
    @SerializedName("qr_code") val qrCode: String,
    val thumbnail: String
)
