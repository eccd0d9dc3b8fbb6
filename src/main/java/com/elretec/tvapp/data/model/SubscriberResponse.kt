/*
 * Wraps a SubscriberData object read from the JSON data key.
 */
package com.elretec.tvapp.data.model

import com.google.gson.annotations.SerializedName

data class SubscriberResponse(
    @SerializedName("data") val data: SubscriberData
)
