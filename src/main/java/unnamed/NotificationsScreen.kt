/*
 * Shows a notification list beside a QR panel, the row and QR panel it is built from, and a popup
 * dialog, all fed by NotificationViewModel. The screen collects the view model's items flow and
 * calls markAllRead each time that list changes. A remembered selection follows both clicks and
 * D-pad focus, and the panel shows that selection while it is still in the list, else the first
 * item. Dismiss and Clear All call suspend methods through the composition's coroutine scope. The
 * dialog puts focus on its button when its notification id is set, and keepFocusInside keeps D-pad
 * focus inside the card.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.elretec.tvapp.data.model.Notification
import kotlinx.coroutines.launch

/**
 * The notifications screen (route "notifications"): the rows of ComposeContentLambda2, the QR panel
 * of the focused one (DispatchLambda selector 13), dismiss one, clear all. Opening it marks all read.
 */
@Composable
fun NotificationsScreen(viewModel: NotificationViewModel) {
    // The screen recomposes on every emission of the repository's notification flow; the rows, the
    // Clear All button and the QR panel all read this one list.
    val items by viewModel.items.collectAsState()
    // The scope is tied to this composition, so a dismiss or clear still running is cancelled when
    // the screen leaves.
    val scope = rememberCoroutineScope()
    // Holds the notification last clicked or focused. It stays null until one is, and the panel
    // then falls back to the first item.
    val selected = remember { mutableStateOf<Notification?>(null) }
    // Keyed on the list, so every new list (first load, dismiss, clear) reruns markAllRead. That
    // call returns at once on an empty list; otherwise it stores the larger of the newest
    // timestamp and the stored one. Example: items stamped 5 and 9 with a stored 7 store 9.
    LaunchedEffect(items) { viewModel.markAllRead() }

    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Notifications", color = ThemeColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // With nothing listed the button is not composed, so Clear All cannot run on an empty
            // list.
            if (items.isNotEmpty()) {
                // clearAll is a suspend function, so the click launches it; besides the list, it
                // clears the popup and the unread flag.
                Button(onClick = { scope.launch { viewModel.clearAll() } }) { Text("Clear All") }
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Rows are keyed by id so each row keeps its own state when others are removed.
                // LazyColumn requires the keys to be unique.
                items(items, key = { it.id }) { notification ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Focus sets the selection as well as a click does, so moving the D-pad
                        // over the rows updates the panel without a press.
                        Button(
                            onClick = { selected.value = notification },
                            modifier = Modifier.weight(1f).onFocusChanged { if (it.isFocused) selected.value = notification },
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.sidebarBackground)
                        ) { NotificationRow(notification) }
                        // Removes only this notification, through DismissNotificationAction. The
                        // selection is not reset here; the check that follows the list handles a
                        // selection that has gone.
                        IconButton(onClick = { scope.launch { viewModel.dismiss(notification) } }) {
                            Icon(Icons.Default.Close, "Clear", Modifier.size(16.dp), tint = Color.LightGray)
                        }
                    }
                }
            }
            // A selection no longer in items is ignored; the check uses Notification's equals.
            // Example: select B, dismiss B, and the panel shows the first remaining item. On an
            // empty list shown is null and no panel is drawn.
            val shown = selected.value?.takeIf { it in items } ?: items.firstOrNull()
            if (shown != null) {
                // The list passes a 240dp square and the dialog a 200dp one, so the same panel
                // draws at two sizes.
                Box(Modifier.size(240.dp)) { NotificationQrPanel(shown) }
            }
        }
    }
}

/** One row: thumbnail, title and description (ComposeContentLambda2, the notification branch). */
@Composable
fun NotificationRow(notification: Notification) {
    // The thumbnail is 160dp wide and as tall as the row; the text column gets what is left.
    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The gallery icon shows while the thumbnail loads and again if it fails. Crop fills the
        // rounded frame without letterboxing.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(notification.youtubeThumbnail).crossfade(true)
                .placeholder(android.R.drawable.ic_menu_gallery).error(android.R.drawable.ic_menu_gallery).build(),
            contentDescription = "Thumbnail",
            modifier = Modifier.width(160.dp).fillMaxHeight().clip(RoundedCornerShape(8.dp)).background(Color.Gray.copy(alpha = 0.3f)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(16.dp))
        // With weight 1 this column takes the width left after the 160dp thumbnail and the 16dp
        // spacer.
        Column(Modifier.weight(1f).fillMaxHeight()) {
            // The title is cut to one line and the description to two, both with an ellipsis, so
            // every row keeps a bounded height.
            Text(notification.title, color = ThemeColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(4.dp))
            Text(notification.description, color = ThemeColors.textSecondary, fontSize = 14.sp, lineHeight = 20.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** The QR code of a notification (DispatchLambda selector 13); the help icon when it fails to load. */
@Composable
fun NotificationQrPanel(notification: Notification) {
    // The panel fills the width of the box its caller gives it, minus 16dp padding on each side.
    Box(Modifier.fillMaxWidth().padding(16.dp)) {
        // No placeholder is set, so nothing shows while the code loads; the help icon appears only
        // on an error.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(notification.qrCode).error(android.R.drawable.ic_menu_help).build(),
            contentDescription = "Scan QR Code",
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * The popup over the main screen (NotificationContent): the card of DragHandlerLambda on a dark
 * gradient, and "Got it, thanks!" (ButtonContent face 12), which runs [onDismiss].
 */
@Composable
fun NotificationDialog(notification: Notification, onDismiss: () -> Unit) {
    // Remembered so the same requester stays attached to the button across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Keyed on the id, so a new notification shown in the same dialog asks for focus again. The
    // effect runs after composition, once the requester is attached to the button.
    LaunchedEffect(notification.id) { focusRequester.requestFocus() }
    // Focus stays on the card while it is shown, as in a dialog.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).keepFocusInside(), contentAlignment = Alignment.Center) {
        // The padding comes after the size modifiers, so the card keeps a 48dp margin inside the
        // dimmed backdrop.
        Surface(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(48.dp),
            shape = RoundedCornerShape(24.dp),
            tonalElevation = 16.dp,
            shadowElevation = 16.dp
        ) {
            // The gradient is drawn before the padding, so it also covers the 24dp padded edge.
            Column(
                Modifier.background(Brush.verticalGradient(listOf(Color(0xFF1E1E2C), ThemeColors.gradientEnd))).padding(24.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(notification.title, color = ThemeColors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        Text(notification.description, color = ThemeColors.textSecondary, fontSize = 16.sp)
                    }
                    // The QR code sits in a 200dp square to the right of the text, which takes the
                    // rest of the row.
                    Box(Modifier.size(200.dp)) { NotificationQrPanel(notification) }
                }
                Spacer(Modifier.height(16.dp))
                // The dialog only calls onDismiss; it leaves the view model's state to the caller.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accent)
                ) {
                    Text("Got it, thanks!", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/** D-pad focus does not leave this group (the cards drawn over the screen). */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.keepFocusInside(): Modifier = focusProperties { exit = { FocusRequester.Cancel } }.focusGroup()
