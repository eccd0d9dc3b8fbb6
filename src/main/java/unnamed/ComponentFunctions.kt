package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

object ComponentFunctions {
    /**
     * A one-line text entry: the keyboard's Done runs [onDone], the button beside it [onDoneExtra].
     */
    @Composable
    fun Field(
        value: String,
        onValueChange: (String) -> Unit,
        placeholder: String,
        onDone: () -> Unit,
        onDoneExtra: () -> Unit,
        focusRequester: FocusRequester,
        modifier: Modifier = Modifier,
    ) {
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                placeholder = { Text(placeholder) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onDone() }),
                modifier = Modifier.width(360.dp).focusRequester(focusRequester),
            )
            Spacer(Modifier.width(12.dp))
            Button(onClick = onDoneExtra) { Text("Open") }
        }
    }
}
