package com.elretec.tvapp.data.model

import unnamed.JsonName

/**
 * All three fields are non-null strings; status is kept as raw text.
 */
data class SubscriberData(
    @JsonName("id") val id: String,
    @JsonName("email") val email: String,
    @JsonName("status") val status: String
)
