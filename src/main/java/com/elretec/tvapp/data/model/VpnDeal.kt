package com.elretec.tvapp.data.model

import com.google.gson.annotations.SerializedName

/** One VPN deal of the download prompt: its name, its discount and the URL of its QR image. */
data class VpnDeal(
    val name: String,
    val discount: String,
    @SerializedName("qr_code") val qrCode: String
)
