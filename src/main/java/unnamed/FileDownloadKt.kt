package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The downloads icon, the app's update dialog and the settings screen's card and link rows. */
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

    /** A card with an icon, a title and a subtitle that runs onClick. */
    @Composable
    fun actionCard(
        title: String,
        subtitle: String,
        icon: ImageVector,
        tint: Color,
        onClick: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        Column(Modifier.clip(RoundedCornerShape(12.dp)).background(ThemeColors.surface)) {
            SettingsRows.focusableRow(onClick, modifier) {
                Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(32.dp))
                Spacer(Modifier.width(16.dp))
                Column {
                    Text(title, color = ThemeColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(subtitle, color = ThemeColors.textSecondary, fontSize = 14.sp)
                }
            }
        }
    }

    /** A link row: its title and the address it opens. */
    @Composable
    fun linkItem(title: String, url: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
        SettingsRows.focusableRow(onClick, modifier) {
            Text(title, color = ThemeColors.textPrimary, fontSize = 16.sp, modifier = Modifier.weight(1f))
            Text(url, color = ThemeColors.accent, fontSize = 14.sp)
        }
    }
}
