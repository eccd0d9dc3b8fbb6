/*
 * Shows a centred prompt and a single code field. Submitting the field passes the trimmed code to
 * onOpenStore, and a blank code does nothing.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Home: the library code entry; a code opens its store. */
@Composable
fun HomeScreen(onOpenStore: (String) -> Unit) {
    // rememberSaveable keeps the typed code across configuration changes, where plain remember
    // would lose it.
    val code = rememberSaveable { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // The code is trimmed first, so "  abc " opens "abc" and "   " opens nothing. The trailing
    // Unit makes the lambda return Unit whatever let yields.
    val open = { code.value.trim().takeIf { it.isNotEmpty() }?.let(onOpenStore); Unit }
    Column(
        Modifier.fillMaxSize().padding(48.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Open a Library", color = ThemeColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Text(
            "Enter the code of the library you want to browse",
            color = ThemeColors.textSecondary,
            fontSize = 16.sp,
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
        )
        // open is passed twice, so both of those callbacks submit the same trimmed code. The
        // focusRequester is handed to the field.
        ComponentFunctions.Field(code.value, { code.value = it }, "Library code", open, open, focusRequester)
    }
}
