package com.elretec.tvapp.data.model

import unnamed.JsonName

/**
 * Only email is required; status defaults to "active", the rest to null.
 */
data class SubscriberRequest(
    @JsonName("email") val email: String,
    @JsonName("groups") val groups: List<String>? = null,  // Optional
    @JsonName("status") val status: String = "active",
    @JsonName("fields") val fields: Map<String, String>? = null,
    @JsonName("double_optin") val doubleOptIn: Boolean? = null,
    @JsonName("resubscribe") val resubscribe: Boolean? = null
)
