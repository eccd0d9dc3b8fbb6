package com.elretec.tvapp.data.model

import androidx.annotation.Keep

import unnamed.JsonName

/**
 * Represents a single entry in the trending apps response.
 */
@Keep
data class TrendingEntry(
    @JsonName("file_name") val fileName: String = "",
    @JsonName("file_url") val fileUrl: String = "",
    val downloads: Int = 0
)
