package com.elretec.tvapp.data.model

import unnamed.JsonName

/**
 * Wraps the subscriber record, which the payload nests under "data".
 */
data class SubscriberResponse(
    @JsonName("data") val data: SubscriberData
)
