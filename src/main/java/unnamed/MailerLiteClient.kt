/*
 * Sends a new subscriber to the MailerLite API through Retrofit and reports the outcome as a
 * Result. The OkHttp client built once in init runs the auth interceptor and then a body logger
 * that hides the Authorization header. subscribe builds an unconfirmed, resubscribing request and
 * calls createSubscriber.
 */
package unnamed

import com.elretec.tvapp.data.api.ApiClient
import com.elretec.tvapp.data.api.MailerLiteApi
import com.elretec.tvapp.data.model.SubscriberRequest

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MailerLiteClient {
    private val api: MailerLiteApi

    init {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
        }
        val authInterceptor = AuthHeaderInterceptor()

        // Interceptors run in the order they are added, so the logger sees each request after
        // authInterceptor has handled it.
        val client = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(logging)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(ApiClient.serverUrl("https://connect.mailerlite.com/api/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        api = retrofit.create(MailerLiteApi::class.java)
    }

    suspend fun subscribe(email: String, name: String?): Result<Boolean> {
        return try {
            // A blank or null name sends no fields at all.
            val fields = if (!name.isNullOrBlank()) mapOf("name" to name) else null
            val request = SubscriberRequest(
                email = email,
                groups = listOf("YOUR_MAILERLITE_GROUP_ID"),
                status = "unconfirmed",
                fields = fields,
                resubscribe = true
            )
            val response = api.createSubscriber(request)
            // A non-2xx reply becomes a failure carrying the status code, and thrown errors are
            // returned as failures too.
            if (response.isSuccessful) {
                Result.success(true)
            } else {
                Result.failure(Exception("Failed to subscribe: ${response.code()} ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
