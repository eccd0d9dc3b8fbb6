/*
 * Holds a library reply: an encrypted library, a version string and an unchanged flag, each
 * nullable and defaulting to null.
 */
package com.elretec.tvapp.data.api

import androidx.annotation.Keep

@Keep
data class ConditionalLibraryResponse(
    val lib: EncryptedLibrary? = null,
    val version: String? = null,
    val unchanged: Boolean? = null
)
