/*
 * Holds a subscribe reply whose fields are all nullable, so any absent key stays null.
 */
package com.elretec.tvapp.data.api

import androidx.annotation.Keep

@Keep
data class ClubSubscribeResponse(
    val ok: Boolean? = null,
    val alreadySubscribed: Boolean? = null,
    val error: String? = null
)
