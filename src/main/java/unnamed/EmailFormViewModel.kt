package unnamed

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The newsletter form's state, as submit and NewsletterSubscribeAction write it. */
sealed class NewsletterFormState {
    object Idle : NewsletterFormState()
    object Loading : NewsletterFormState()
    object Subscribed : NewsletterFormState()
    data class Error(val message: String) : NewsletterFormState()
}

/** The "Join the Inner Circle" newsletter form: checks the fields and subscribes through MailerLite. */
class EmailFormViewModel(val client: MailerLiteClient = MailerLiteClient()) : ViewModel() {
    val _state = MutableStateFlow<NewsletterFormState>(NewsletterFormState.Idle)
    val state: StateFlow<NewsletterFormState> = _state.asStateFlow()

    fun submit(email: String, name: String) {
        // The email is checked before the name, so an invalid email reports only the email error.
        if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _state.value = NewsletterFormState.Error("Please enter a valid email address")
        } else if (name.isBlank()) {
            _state.value = NewsletterFormState.Error("Please enter your name")
        } else {
            // Loading is set before the subscribe is launched.
            _state.value = NewsletterFormState.Loading
            viewModelScope.launch { NewsletterSubscribeAction(this@EmailFormViewModel, email, name)() }
        }
    }
}
