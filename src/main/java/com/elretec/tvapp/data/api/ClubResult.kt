/*
 * Represents a club subscription outcome: newly subscribed, already subscribed, or an error
 * carrying a message.
 */
package com.elretec.tvapp.data.api

sealed class ClubResult {
    object Subscribed : ClubResult()
    object AlreadySubscribed : ClubResult()
    data class Error(val message: String) : ClubResult()
}
