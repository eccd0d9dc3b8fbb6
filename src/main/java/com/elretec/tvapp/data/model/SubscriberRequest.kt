/*
 * Subscriber request body: only email lacks a default; status defaults to "active" and groups,
 * fields, doubleOptIn and resubscribe default to null.
 */
package com.elretec.tvapp.data.model

import com.google.gson.annotations.SerializedName

data class SubscriberRequest(
    @SerializedName("email") val email: String,
    @SerializedName("groups") val groups: List<String>? = null,  // Optional
    @SerializedName("status") val status: String = "active",
    @SerializedName("fields") val fields: Map<String, String>? = null,
    @SerializedName("double_optin") val doubleOptIn: Boolean? = null,
    @SerializedName("resubscribe") val resubscribe: Boolean? = null
)
