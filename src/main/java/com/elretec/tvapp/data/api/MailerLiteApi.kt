package com.elretec.tvapp.data.api

import com.elretec.tvapp.data.model.SubscriberRequest
import com.elretec.tvapp.data.model.SubscriberResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** MailerLite's subscriber API, relative to MailerLiteClient's base URL. */
interface MailerLiteApi {
    @POST("subscribers")
    suspend fun createSubscriber(@Body request: SubscriberRequest): Response<SubscriberResponse>
}
