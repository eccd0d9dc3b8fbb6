package unnamed

import com.elretec.tvapp.data.api.ApiClient
import okhttp3.Interceptor
import okhttp3.Response

/** Adds "Authorization: Bearer <token>" when a MailerLite token is set; without one the request goes as it is. */
class AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = ApiClient.mailerLiteToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
