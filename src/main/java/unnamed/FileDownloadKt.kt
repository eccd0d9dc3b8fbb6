package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** The downloads icon and the app's update dialog. */
object FileDownloadKt {
    fun downloadsIcon(): ImageVector = Icons.Default.FileDownload

    @Composable
    fun UpdateDialog(updateViewModel: UpdateViewModel, onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Update Available") },
            confirmButton = { TextButton(onClick = onDismiss) { Text("Later") } }
        )
    }
}
