package com.elretec.tvapp.data.api

import androidx.annotation.Keep

/** The server's answer to a version check: the newest version code, its APK link and a message. */
@Keep
data class VersionResponse(
    val latestVersion: Int = 0,
    val downloadLink: String? = null,
    val msg: String? = null
)
