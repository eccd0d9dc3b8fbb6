/*
 * Holds Compose pieces shared by the update flow and the settings screen. UpdateDialog reads the
 * update view model's state for the version text and its file state for the download. From the
 * download's status it shows the Update Now and Later buttons, a progress bar, or the Install Now
 * button. One FocusRequester moves D-pad focus to whichever button should be pressed next.
 * dialogButton draws its own focus border, and actionCard and linkItem both wrap
 * SettingsRows.focusableRow.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import com.elretec.tvapp.data.model.FileStatus
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The downloads icon, the app's update dialog and the settings screen's card and link rows. */
object FileDownloadKt {
    fun downloadsIcon(): ImageVector = Icons.Default.FileDownload

    /**
     * The update dialog over the whole app: the new version and its message, then "Update Now" /
     * "Later", the download's progress, or "Install Now" once the APK is complete.
     */
    @Composable
    fun UpdateDialog(updateViewModel: UpdateViewModel, onDismiss: () -> Unit) {
        // response is null unless the state is UpdateAvailableState, and in that case the version
        // and message lines are left out.
        val response = (updateViewModel.state.collectAsState().value as? UpdateState.UpdateAvailableState)?.response
        // item is the update file's download record, or null before any download exists.
        val item = updateViewModel.fileState.collectAsState().value
        val completed = item?.status == FileStatus.COMPLETED
        // The buttons show until a download runs or completes; a failed, cancelled or paused one
        // offers Update Now again (enqueueDownload retries or resumes it) and Later.
        val showButtons = item == null || (item.status != FileStatus.DOWNLOADING && !completed)
        // Only one of Update Now and Install Now holds this requester at a time, because
        // showButtons requires the download not to be completed.
        val primaryFocus = remember { FocusRequester() }
        // The D-pad focus goes to the button to press next.
        LaunchedEffect(showButtons, completed) {
            // requestFocus throws when no composed node holds the requester, and runCatching
            // absorbs that. Keying on completed moves the focus to Install Now when the download
            // finishes.
            if (showButtons || completed) runCatching { primaryFocus.requestFocus() }
        }
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.7f))
                .pointerInput(Unit) { detectTapGestures { } },
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier
                    .width(480.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(ThemeColors.surface)
                    .padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(ComposeHelpers.updateIcon(), contentDescription = null, tint = ThemeColors.accent, modifier = Modifier.size(64.dp))
                Spacer(Modifier.height(24.dp))
                Text("Update Available", color = ThemeColors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                if (response != null) {
                    Text("New Version: v" + response.latestVersion, color = ThemeColors.textSecondary, fontSize = 16.sp)
                    val msg = response.msg
                    // A null or empty message adds no line and no spacer.
                    if (!msg.isNullOrEmpty()) {
                        Spacer(Modifier.height(16.dp))
                        Text(msg, Modifier.fillMaxWidth(), color = ThemeColors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
                    }
                }
                Spacer(Modifier.height(32.dp))
                // While a download runs, showButtons is false, so the progress replaces the
                // buttons.
                if (item?.status == FileStatus.DOWNLOADING) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // progress is a percentage: 45 gives a bar at 0.45 and "Downloading: 45%".
                        LinearProgressIndicator(
                            progress = { item.progress / 100.0f },
                            modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
                            color = ThemeColors.accent,
                            trackColor = Color.White.copy(alpha = 0.1f)
                        )
                        Spacer(Modifier.height(8.dp))
                        Text("Downloading: " + item.progress + "%", color = ThemeColors.accent, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    }
                } else if (completed) {
                    // Shown in place of the progress once the record is completed.
                    Text("Download Complete!", color = ThemeColors.success, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                if (showButtons) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // UpdateActionLambda gets the view model with 0 here and with 1 on Install
                        // Now, while Later only calls onDismiss.
                        dialogButton(UpdateActionLambda(updateViewModel, 0), Modifier.weight(1f).focusRequester(primaryFocus), ThemeColors.accent) { focused ->
                            Text("Update Now", color = if (focused) Color.White else ThemeColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                        }
                        dialogButton(onDismiss, Modifier.weight(1f), Color.White.copy(alpha = 0.05f)) { focused ->
                            Text("Later", color = if (focused) Color.White else ThemeColors.textSecondary, fontSize = 16.sp)
                        }
                    }
                }
                if (completed) {
                    Spacer(Modifier.height(24.dp))
                    // Shown once the record is completed; at that point the button row above is
                    // hidden.
                    dialogButton(UpdateActionLambda(updateViewModel, 1), Modifier.fillMaxWidth().focusRequester(primaryFocus), ThemeColors.accent) { focused ->
                        Text("Install Now", color = if (focused) Color.White else ThemeColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }

    /** A dialog button: a filled box whose face is drawn by label, told whether it has the focus. */
    @Composable
    private fun dialogButton(onClick: () -> Unit, modifier: Modifier, color: Color, label: @Composable (Boolean) -> Unit) {
        // Updated by onFocusChanged, so the border and the label's colour follow the D-pad focus.
        val focused = remember { mutableStateOf(false) }
        // onFocusChanged comes before clickable so that it sees the focus of the clickable node.
        // The padding comes last, so it pads the label inside the border.
        Box(
            modifier
                .onFocusChanged { focused.value = it.isFocused }
                .clip(RoundedCornerShape(12.dp))
                .background(color)
                .border(2.dp, if (focused.value) Color.White else Color.Transparent, RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) { label(focused.value) }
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
        // The modifier goes to the focusable row inside, not to the clipped outer column.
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
            // The title's weight pushes the address to the right end; onClick alone decides what a
            // press does.
            Text(title, color = ThemeColors.textPrimary, fontSize = 16.sp, modifier = Modifier.weight(1f))
            Text(url, color = ThemeColors.accent, fontSize = 14.sp)
        }
    }
}
