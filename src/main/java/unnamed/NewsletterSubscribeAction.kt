/*
 * Sends an email and a name through the view model's client. On success it sets the form state to
 * Subscribed and records an analytics event; on failure it sets Error with a message.
 */
package unnamed

import com.posthog.PostHog

class NewsletterSubscribeAction(
    private val viewModel: EmailFormViewModel,
    private val email: String,
    private val name: String
) {
    suspend operator fun invoke() {
        val result = viewModel.client.subscribe(email, name)

        if (result.isSuccess) {
            viewModel._state.value = NewsletterFormState.Subscribed
            PostHog.capture(event = "newsletter subscribed")
        } else {
            // A failure whose exception carries no message shows "Unknown error".
            val error = result.exceptionOrNull()?.message ?: "Unknown error"
            viewModel._state.value = NewsletterFormState.Error(error)
        }
    }
}
