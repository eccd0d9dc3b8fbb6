package com.elretec.tvapp.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Represents a single entry in the trending apps response.
 */
@Keep
data class TrendingEntry(
    @SerializedName("file_name") val fileName: String = "",
    @SerializedName("file_url") val fileUrl: String = "",
    val downloads: Int = 0
)
