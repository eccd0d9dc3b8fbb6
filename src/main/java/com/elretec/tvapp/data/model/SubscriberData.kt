/*
 * Subscriber record: id, email and status, serialized under identical JSON key names.
 */
package com.elretec.tvapp.data.model

import com.google.gson.annotations.SerializedName

data class SubscriberData(
    @SerializedName("id") val id: String,
    @SerializedName("email") val email: String,
    @SerializedName("status") val status: String
)
