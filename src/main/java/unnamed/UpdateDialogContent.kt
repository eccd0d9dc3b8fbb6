/*
 * Renders a full-screen modal card asking the user to update to a new version. The card's lower
 * part is chosen by downloadState: an Update Now button, a progress bar with a percentage, an
 * installer message, or an error with a Retry button. The composable holds no state. The caller
 * supplies the state and the progress, and the two callbacks go straight to the buttons.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elretec.tvapp.update.UpdateInfo

/**
 * Recomposes whenever the caller passes a new downloadState or progress value.
 */
@Composable
fun UpdateDialogContent(
    updateInfo: UpdateInfo,
    downloadState: UpdateState,
    progress: Float,
    onUpdate: () -> Unit,
    onRetry: () -> Unit
) {
    // Full-screen dimmed backdrop that swallows clicks behind the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .clickable(onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        // The card is clipped before its background is drawn, so the background takes the rounded
        // corners. Padding comes after the background, so the 32dp inset sits inside the card
        // colour.
        Column(
            modifier = Modifier
                .width(480.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(CardBackground)
                .padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative only; a null contentDescription keeps it out of accessibility
            // announcements.
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = AccentColor
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The title text is fixed and does not depend on updateInfo.
            Text(
                text = "Update Required",
                color = TextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The version name is taken from updateInfo as given.
            Text(
                text = "Version ${updateInfo.versionName} is available",
                color = TextSecondary,
                fontSize = 16.sp
            )

            // Blank or whitespace-only notes skip both the spacer and the text, so the gap above
            // the action area stays at 32dp.
            if (updateInfo.releaseNotes.isNotBlank()) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = updateInfo.releaseNotes,
                    modifier = Modifier.fillMaxWidth(),
                    color = TextSecondary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }

            // This spacing separates the text block from whichever action area the state selects
            // below.
            Spacer(modifier = Modifier.height(32.dp))

            // Any state not listed here falls to the empty else branch, which leaves the area
            // below the spacer blank.
            when (downloadState) {
                UpdateState.IDLE -> {
                    // A full-width, 52dp-tall button that calls onUpdate directly when clicked.
                    Button(
                        onClick = onUpdate,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
                    ) {
                        // Uses the button's default text style on the accent-coloured container.
                        Text("Update Now")
                    }
                }
                UpdateState.DOWNLOADING -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A determinate bar that expects progress as a fraction from 0 to 1.
                        LinearProgressIndicator(
                            progress = progress,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = AccentColor,
                            trackColor = Color.White.copy(alpha = 0.1f)
                        )
                        // This gap separates the progress bar from the percentage label below it.
                        Spacer(modifier = Modifier.height(12.dp))
                        // toInt truncates, so progress 0.456 becomes 45.6 and shows as 45%, and
                        // 0.999 still shows 99%.
                        Text(
                            text = "Downloading... ${(progress * 100).toInt()}%",
                            color = AccentColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                // This state shows only a message and offers no button, so the dialog gives the
                // user no action while it lasts.
                UpdateState.DOWNLOADED -> {
                    Text(
                        text = "Opening installer...",
                        color = AccentColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // The error text spans the card width and is centred, so long messages wrap
                // evenly.
                UpdateState.ERROR -> {
                    Text(
                        text = "Download failed. Please check your connection and try again.",
                        modifier = Modifier.fillMaxWidth(),
                        color = ErrorColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                    // This gap separates the error message from the Retry button below it.
                    Spacer(modifier = Modifier.height(16.dp))
                    // Styled the same as the Update Now button but calls onRetry when clicked.
                    Button(
                        onClick = onRetry,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
                    ) {
                        // The label is the only difference from the idle-state button apart from
                        // the callback.
                        Text("Retry")
                    }
                }
                else -> {}
            }
        }
    }
}
