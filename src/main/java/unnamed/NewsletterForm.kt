/*
 * Builds the newsletter dialog in Compose. NewsletterDialog keeps the email and name text and an
 * image loader that can decode SVG, and reads the view model's form state. It passes all of these
 * to PromoBannerContent, with SubscribeButtonLabel as the button's label and submit as its action.
 * NewsletterForm draws the fields, the error line and the button from that state, and replaces
 * them with a thank-you line once subscribed.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import coil.decode.SvgDecoder

/**
 * The newsletter dialog that the settings screen's "Join the Newsletter" card opens: a frame 90% of
 * the width below 600 dp, else 800 dp wide and at most 450 dp high, around PromoBannerContent.
 */
@Composable
fun NewsletterDialog(viewModel: EmailFormViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // PromoBannerContent's "Scan to Join" image is an SVG asset.
    val imageLoader = remember(context) { ImageLoader.Builder(context).components { add(SvgDecoder.Factory()) }.build() }
    val state by viewModel.state.collectAsState()
    // The typed text lives here, not in the view model, and survives recomposition only. submit
    // reads both values when the button is clicked.
    val email = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    // Turning off the platform default width lets the frame below set its own width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        BoxWithConstraints {
            // For example, a window 540 dp wide gives a frame 486 dp wide with no height limit,
            // while one 960 dp wide gives a frame 800 dp wide capped at 450 dp high.
            val compact = maxWidth < 600.dp
            Surface(
                modifier = Modifier
                    .width(if (compact) maxWidth * 0.9f else 800.dp)
                    .heightIn(max = if (compact) Dp.Unspecified else 450.dp)
                    .clip(RoundedCornerShape(16.dp)),
                color = ThemeColors.surface
            ) {
                // The label lambda reads state, so it switches to "Loading..." while a subscribe
                // runs.
                PromoBannerContent(
                    compact, state, { SubscribeButtonLabel(state) }, { viewModel.submit(email.value, name.value) },
                    email, name, imageLoader
                )
            }
        }
    }
}

/** The Subscribe button's label: "Loading..." while the subscribe runs. */
@Composable
fun SubscribeButtonLabel(state: NewsletterFormState) {
    Box(Modifier.padding(12.dp), contentAlignment = Alignment.Center) {
        // The loading text uses a smaller font than the idle label.
        if (state is NewsletterFormState.Loading) Text("Loading...", color = ThemeColors.textPrimary, fontSize = 12.sp)
        else Text("Subscribe", color = ThemeColors.textPrimary)
    }
}

/** The email and name fields, the Subscribe button (content is its label) and the outcome. */
@Composable
fun NewsletterForm(
    state: NewsletterFormState, email: String, onEmailChange: (String) -> Unit, name: String,
    onNameChange: (String) -> Unit, content: @Composable () -> Unit, onClick: () -> Unit
) {
    // Once subscribed, the fields and the button are replaced by the thank-you line.
    if (state is NewsletterFormState.Subscribed) {
        Text("You're subscribed. Thank you!", color = ThemeColors.accent, fontSize = 16.sp)
        return
    }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedTextField(
            value = email, onValueChange = onEmailChange, label = { Text("Email") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = name, onValueChange = onNameChange, label = { Text("Name") }, singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The error text comes from the form state and stays until that state changes.
        if (state is NewsletterFormState.Error) Text(state.message, color = ThemeColors.danger, fontSize = 12.sp)
        // The button is disabled while Loading, so a second tap cannot launch another subscribe.
        Button(onClick = onClick, enabled = state !is NewsletterFormState.Loading, modifier = Modifier.fillMaxWidth()) {
            content()
        }
    }
}
