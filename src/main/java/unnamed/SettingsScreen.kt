/*
 * Builds the settings screen as a scrolling column of rounded sections: a newsletter card that
 * opens a dialog, two toggles backed by the download store's flows, a Reset App Data row, two link
 * rows and the About block. The rows come from SettingsRows. Its toggle and action rows track
 * focus to draw a highlight for D-pad use. Toggle writes launch in the download view model's
 * scope, and each switch shows what the store's flow emits, so a switch changes only after the
 * store does. AboutSection builds its title, subtitle and tint from the update view model's state.
 */
package unnamed

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The settings screen: the newsletter card, the download toggles, Reset App Data, the links and
 * the About block (version, update check, platform).
 */
@Composable
fun SettingsScreen(
    updateViewModel: UpdateViewModel,
    downloadViewModel: DownloadViewModel,
    notificationViewModel: NotificationViewModel,
    emailFormViewModel: EmailFormViewModel
) {
    // The reset action and both link actions get this context.
    val context = LocalContext.current
    // Set by the "Join the Newsletter" card.
    val showNewsletter = remember { mutableStateOf(false) }
    // The scroll modifier comes before the padding, so the 32dp padding scrolls with the content;
    // sections are 16dp apart.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Settings", color = ThemeColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)

        // The card's last argument sets the newsletter flag; the dialog itself is composed after
        // the column.
        FileDownloadKt.actionCard(
            "Join the Newsletter", "Get exclusive updates and pro tips",
            ComposeHelpers.emailIcon(), ThemeColors.accent, { showNewsletter.value = true }
        )

        // Each section clips its rows to a rounded surface, so row highlights stop at the corners.
        SettingsRows.section { DownloadToggles(downloadViewModel) }

        SettingsRows.section {
            // A click runs AppDataResetAction, built from both view models and the context; the
            // danger colour tints the row's icon.
            SettingsRows.actionRow(
                "Reset App Data", "Clear all libraries, downloads, and app data", ComposeHelpers.resetDataIcon(),
                ThemeColors.danger, AppDataResetAction(downloadViewModel, notificationViewModel, context)
            )
        }

        SettingsRows.section {
            // Each link row gets its own ContextAction; the second text argument is shown under
            // the title.
            FileDownloadKt.linkItem("Official Website", "website.example", ContextAction(context, 6))
            HorizontalDivider(color = ThemeColors.divider)
            FileDownloadKt.linkItem("Contact Support", "website.example/contact", ContextAction(context, 7))
        }

        // The About block sits in its own section at the end of the scroll.
        SettingsRows.section { AboutSection(updateViewModel) }
    }
    // Composed outside the column, and only while the flag is true; the dialog's close callback
    // sets it back to false.
    if (showNewsletter.value) NewsletterDialog(emailFormViewModel) { showNewsletter.value = false }
}

/** The About block: the app version, the update check row and the platform. */
@Composable
fun AboutSection(updateViewModel: UpdateViewModel) {
    // The version is a fixed string here and is shown exactly as written.
    SettingsRows.infoRow("Version", "1.0.14")
    HorizontalDivider(color = ThemeColors.divider)
    // Collecting the state recomposes this block on every update state change.
    val value = updateViewModel.state.collectAsState().value
    // Only CheckingState changes the title; every other state keeps "Check for Updates".
    val title = if (value is UpdateState.CheckingState) "Checking for Updates..." else "Check for Updates"
    // With a download link the subtitle reads "v16 - <link> available!", without one "v16 available!".
    val subtitle = when (value) {
        is UpdateState.UpdateAvailableState -> "v" + value.response.latestVersion +
            (if (value.response.downloadLink != null) " - ${value.response.downloadLink}" else "") + " available!"
        is UpdateState.UpToDateState -> "You are up to date"
        is UpdateState.ErrorState -> value.message
        else -> "Check if a new version is available"
    }
    // Only an available update gets the accent tint; all other states use the secondary colour.
    val color = if (value is UpdateState.UpdateAvailableState) ThemeColors.accent else ThemeColors.textSecondary
    // The same action lambda is passed whatever the state, so the row stays clickable while a
    // check runs.
    SettingsRows.actionRow(title, subtitle, ComposeHelpers.updateIcon(), color, UpdateActionLambda(updateViewModel, 5))
    HorizontalDivider(color = ThemeColors.divider)
    // Mode type 4 is the television UI mode.
    val uiModeManager = LocalContext.current.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    // Only the television mode type reads "Android TV"; every other mode type, including desk or
    // car, reads "Mobile".
    SettingsRows.infoRow(
        "Platform",
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "Android TV" else "Mobile"
    )
}

/** "Auto-install APKs" and "Notifications", stored in DownloadStore. */
@Composable
fun DownloadToggles(downloadViewModel: DownloadViewModel) {
    // Both toggles read and write this one store.
    val store = downloadViewModel.repository.store
    // The initial true draws the switch on until the flow's first value arrives, so a stored false
    // can show as a flip after the first frame.
    val autoInstall = store.autoInstallEnabled.collectAsState(initial = true).value
    // The click writes the negation of the value read in this composition, in the view model's
    // scope, so the write outlives the screen. Two presses before the store emits both write the
    // same value.
    SettingsRows.toggleRow(
        "Auto-install APKs", "Automatically open the installer after APK downloads", autoInstall,
        { downloadViewModel.viewModelScope.launch { store.setAutoInstallEnabled(!autoInstall) } }
    )
    HorizontalDivider(color = ThemeColors.divider)
    // The initial value here is false, the opposite of the auto-install toggle, so this switch
    // starts off until the flow emits.
    val notifications = store.notificationsEnabled.collectAsState(initial = false).value
    SettingsRows.toggleRow(
        "Notifications", "Show download progress notifications", notifications,
        { downloadViewModel.viewModelScope.launch { store.setNotificationsEnabled(!notifications) } }
    )
}

/** The rows the settings screen is made of. */
object SettingsRows {
    /**
     * The clip comes before the background, so both the surface colour and the children stay
     * inside the 12dp rounded corners.
     */
    @Composable
    fun section(content: @Composable () -> Unit) {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(ThemeColors.surface)
        ) { content() }
    }

    /**
     * The weighted title pushes the value to the right edge of the row.
     */
    @Composable
    fun infoRow(title: String, value: String) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, color = ThemeColors.textPrimary, fontSize = 16.sp, modifier = Modifier.weight(1f))
            Text(value, color = ThemeColors.textSecondary, fontSize = 16.sp)
        }
    }

    /**
     * Lays its content out through focusableRow. The icon has no content description, so the title
     * and subtitle carry the meaning.
     */
    @Composable
    fun actionRow(
        title: String,
        subtitle: String,
        icon: ImageVector,
        color: Color,
        onClick: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        focusableRow(onClick, modifier) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(title, color = ThemeColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Text(subtitle, color = ThemeColors.textSecondary, fontSize = 13.sp)
            }
        }
    }

    /**
     * The whole row is the toggle: its onValueChange ignores the new value it receives and calls
     * onToggle, which flips the value the caller read.
     */
    @Composable
    fun toggleRow(title: String, subtitle: String, checked: Boolean, onToggle: () -> Unit, modifier: Modifier = Modifier) {
        // Each row keeps its own focus flag, used only to tint its background.
        val focused = remember { mutableStateOf(false) }
        // onFocusChanged comes before toggleable, so it sees the focus target that toggleable
        // adds. The background comes before the padding, so the highlight covers the padded area.
        Row(
            modifier
                .fillMaxWidth()
                .onFocusChanged { focused.value = it.isFocused }
                .background(if (focused.value) Color.White.copy(alpha = 0.1f) else Color.Transparent)
                .toggleable(value = checked, onValueChange = { onToggle() })
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(title, color = ThemeColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Text(subtitle, color = ThemeColors.textSecondary, fontSize = 13.sp)
            }
            // With a null onCheckedChange the switch takes no input and only shows the state;
            // every press goes through the row.
            Switch(
                checked = checked,
                onCheckedChange = null,
                colors = SwitchDefaults.colors(checkedTrackColor = ThemeColors.accent)
            )
        }
    }

    /** A clickable row that lights up while it has the D-pad focus. */
    @Composable
    fun focusableRow(onClick: () -> Unit, modifier: Modifier, content: @Composable RowScope.() -> Unit) {
        // Each row keeps its own focus flag, as toggleRow does.
        val focused = remember { mutableStateOf(false) }
        // Here clickable supplies the focus target that onFocusChanged observes; a click runs
        // onClick with no value.
        Row(
            modifier
                .fillMaxWidth()
                .onFocusChanged { focused.value = it.isFocused }
                .background(if (focused.value) Color.White.copy(alpha = 0.1f) else Color.Transparent)
                .clickable(onClick = onClick)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) { content() }
    }
}
