/*
 * Draws the downloads list and the install-permission prompt in Compose, and formats byte counts
 * for them. DownloadsScreen collects the view model's filtered records and current filter, and
 * builds one DownloadRow per record. Each row's status picks its icon, status text and action
 * buttons. Resume and retry call the view model's repository directly; the other row actions call
 * the view model. Toasts come from the view model's event stream. InstallPermissionDialog watches
 * the repository's pending install, re-reads the permission on each resume through
 * LifecycleEventHandler, and starts the install itself once the permission holds.
 */
package unnamed

import android.widget.Toast
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.elretec.tvapp.R
import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus

/** Sizes as the download rows and file cards print them: "1.5 MB". */
object FileSizeFormat {
    /**
     * Picks the unit by thresholds in steps of 1024: 1023 gives "1023 B", 1536 gives "1.5 KB" and
     * 3145728 gives "3.0 MB", while from 1024³ bytes up it prints GB with two decimals.
     * String.format uses the default locale, so the decimal mark follows it.
     */
    fun formatBytes(bytes: Long): String = when {
        // A negative count prints as "?" instead of a size.
        bytes < 0 -> "?"
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
        // Anything from 1024 × 1024 up to just under 1024³ bytes prints in MB with one decimal.
        bytes < 1024L * 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024))
        else -> String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024))
    }
}

/**
 * The downloads screen: the filter chips, the bulk actions of RepositoryActionLambda and one row
 * per record with the actions of its status. The view model's messages are shown as toasts.
 */
@Composable
fun DownloadsScreen(viewModel: DownloadViewModel) {
    // Both flows are read as Compose state, so a new list or a new filter redraws the screen.
    val files by viewModel.filteredFiles.collectAsState()
    val filter by viewModel.filter.collectAsState()
    val context = LocalContext.current
    // Keyed on the view model, so the collection starts once and restarts only if another view
    // model is passed. Each event string becomes a short toast.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
    Column(Modifier.fillMaxSize().padding(32.dp)) {
        Text("Downloads", color = ThemeColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chips follow FilterType's declaration order, and only the one equal to the
            // current filter is drawn as selected.
            FilterType.values().forEach { option ->
                FilterChip(
                    selected = option == filter,
                    onClick = { viewModel.setFilter(option) },
                    label = { Text(option.label) }
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // Each bulk button hands RepositoryActionLambda the view model and its own action number;
        // the label is the only text the user sees for that number.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            BulkButton("Resume All", RepositoryActionLambda(viewModel, 2))
            BulkButton("Retry Failed", RepositoryActionLambda(viewModel, 3))
            BulkButton("Cancel All", RepositoryActionLambda(viewModel, 1))
            BulkButton("Delete All", RepositoryActionLambda(viewModel, 0))
        }
        Spacer(Modifier.height(16.dp))
        // The notice is drawn above the list; the LazyColumn is still composed and simply has no
        // items.
        if (files.isEmpty()) {
            Text("No downloads", color = ThemeColors.textSecondary, fontSize = 16.sp)
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by record id, so a row keeps its state when the list reorders.
            // Compose's lazy lists reject two items with the same key, so ids must be unique
            // within the list.
            items(files, key = { it.id }) { DownloadRow(it, viewModel) }
        }
    }
}

@Composable
private fun BulkButton(label: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick) { Text(label, fontSize = 13.sp) }
}

/** One download: a tinted icon box, the name, the status line, progress and the actions. */
@Composable
private fun DownloadRow(item: FileItem, viewModel: DownloadViewModel) {
    // PENDING and DOWNLOADING fall to the else branch and share the download icon in blue. FAILED
    // and CANCELLED both use the error icon in the danger colour.
    val (icon, color) = when (item.status) {
        FileStatus.COMPLETED -> Icons.Default.CheckCircle to ThemeColors.success
        FileStatus.FAILED, FileStatus.CANCELLED -> Icons.Default.Error to ThemeColors.danger
        FileStatus.PAUSED -> Icons.Default.Pause to ThemeColors.Orange
        else -> Icons.Default.Download to ThemeColors.DeepSkyBlue
    }
    // This when has no else, so it must name every FileStatus value to compile. For example,
    // DOWNLOADING at 45 with 1536 of 3145728 bytes reads "45% - 1.5 KB / 3.0 MB", and PAUSED at 45
    // reads "Paused - 45%".
    val status = when (item.status) {
        FileStatus.PENDING -> "Waiting..."
        FileStatus.DOWNLOADING -> item.progress.toString() + "% - " + FileSizeFormat.formatBytes(item.downloadedBytes) + " / " + FileSizeFormat.formatBytes(item.totalBytes)
        FileStatus.COMPLETED -> "Completed - " + FileSizeFormat.formatBytes(item.totalBytes)
        // A failed record with no error text falls back to "Download failed".
        FileStatus.FAILED -> item.error ?: "Download failed"
        FileStatus.PAUSED -> "Paused - " + item.progress + '%'
        FileStatus.CANCELLED -> "Cancelled"
    }
    // Resume and retry go straight to the repository, while pause, cancel, delete and open go
    // through the view model.
    val repository = viewModel.repository
    Row(
        Modifier.fillMaxWidth().background(ThemeColors.sidebarBackground, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 48 dp box tints its background with the status colour at 20% alpha, behind the icon
        // drawn in the full colour.
        Box(
            Modifier.size(48.dp).background(color.copy(alpha = 0.2f), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) { Icon(icon, null, Modifier.size(24.dp), tint = color) }
        Spacer(Modifier.width(12.dp))
        // The weight gives the text column all the width the icon box and the actions leave, so
        // the actions sit at the right edge.
        Column(Modifier.weight(1f)) {
            Text(item.fileName, color = ThemeColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(4.dp))
            Text(status, color = ThemeColors.textSecondary, fontSize = 12.sp)
            // The bar shows only while a download runs or is paused.
            if (item.status == FileStatus.DOWNLOADING || item.status == FileStatus.PAUSED) {
                Spacer(Modifier.height(6.dp))
                // progress is a percentage, so 45 draws the bar at 0.45. The bar's colour follows
                // item.isPaused rather than the status.
                LinearProgressIndicator(
                    progress = { item.progress / 100f },
                    modifier = Modifier.fillMaxWidth(),
                    color = if (item.isPaused) ThemeColors.Orange else ThemeColors.DeepSkyBlue
                )
            }
        }
        // Each status gets its own actions. Running has pause and cancel, and pending has only
        // cancel. Paused has resume and cancel, and failed has retry and delete. Completed has
        // open and delete, and cancelled has only delete.
        when (item.status) {
            FileStatus.DOWNLOADING -> {
                ActionIcon(Icons.Default.Pause, "Pause", ThemeColors.success) { viewModel.pauseDownload(item.id) }
                ActionIcon(Icons.Default.Close, "Cancel", ThemeColors.DeepSkyBlue) { viewModel.cancelDownload(item.id) }
            }
            FileStatus.PENDING -> ActionIcon(Icons.Default.Close, "Cancel", ThemeColors.DeepSkyBlue) { viewModel.cancelDownload(item.id) }
            FileStatus.PAUSED -> {
                ActionIcon(Icons.Default.PlayArrow, "Resume", ThemeColors.Orange) { repository.resumeDownload(item.id) }
                ActionIcon(Icons.Default.Close, "Cancel", ThemeColors.DeepSkyBlue) { viewModel.cancelDownload(item.id) }
            }
            FileStatus.FAILED -> {
                TextButton(onClick = { repository.retryDownload(item.id) }) {
                    Icon(Icons.Default.Refresh, null, Modifier.size(18.dp), tint = ThemeColors.DeepSkyBlue)
                    Spacer(Modifier.width(8.dp))
                    Text("Retry", color = ThemeColors.DeepSkyBlue, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
                ActionIcon(Icons.Default.Delete, "Delete", ThemeColors.DeepSkyBlue) { viewModel.deleteDownload(item.id) }
            }
            FileStatus.COMPLETED -> {
                TextButton(onClick = { viewModel.openFile(item.id) }) {
                    Icon(Icons.Default.OpenInNew, null, Modifier.size(18.dp), tint = Color.White)
                    Spacer(Modifier.width(8.dp))
                    Text("Open", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
                ActionIcon(Icons.Default.Delete, "Delete", ThemeColors.DeepSkyBlue) { viewModel.deleteDownload(item.id) }
            }
            FileStatus.CANCELLED -> ActionIcon(Icons.Default.Delete, "Delete", ThemeColors.DeepSkyBlue) { viewModel.deleteDownload(item.id) }
        }
    }
}

@Composable
private fun ActionIcon(icon: ImageVector, description: String, tint: Color, onClick: () -> Unit) {
    // The description labels the icon for accessibility; the icon is drawn at 20 dp inside the
    // button's touch area.
    IconButton(onClick = onClick) { Icon(icon, description, Modifier.size(20.dp), tint = tint) }
}

/**
 * The "Permission Required" dialog for the APK in DownloadRepository.pendingInstall. Its button
 * opens the system setting; when the app resumes with the permission granted, the install goes on.
 */
@Composable
fun InstallPermissionDialog(repository: DownloadRepository) {
    // pending holds the id of the file waiting to be installed, or null when none waits.
    val pending by repository.pendingInstall.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on pending, so each new pending file gets a fresh state holding the permission as read
    // at that moment.
    val permitted = remember(pending) { mutableStateOf(canInstallPackages(context)) }
    // Registered before the early return below, so the observer exists even while nothing is
    // pending. It is keyed on the state object, so when pending changes the observer is replaced
    // by one that writes the fresh state. The observer is removed on dispose.
    DisposableEffect(lifecycleOwner, permitted) {
        val observer = LifecycleEventHandler(context, permitted)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // With no pending install, nothing is drawn.
    val fileId = pending ?: return
    // Once the permission holds, whether at first or after a resume, the install starts and the
    // dialog is never shown.
    if (permitted.value) {
        LaunchedEffect(fileId) {
            // pendingInstall is cleared before installApk, so the next recomposition finds nothing
            // pending and draws nothing.
            repository.pendingInstall.value = null
            repository.installApk(fileId)
        }
        return
    }
    val appName = stringResource(R.string.app_name)
    // The 92% black backdrop covers the whole screen behind the card.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.92f)), contentAlignment = Alignment.Center) {
        Column(
            Modifier.width(560.dp).background(ThemeColors.sidebarBackground, RoundedCornerShape(16.dp)).padding(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Default.Warning, null, Modifier.size(64.dp), tint = ThemeColors.accent)
            Spacer(Modifier.height(20.dp))
            Text("Permission Required", color = ThemeColors.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            Text(
                "$appName needs permission to install apps from your libraries and to apply its own updates. Open Settings, find $appName, and turn ON \"Install unknown apps\".",
                color = ThemeColors.textSecondary, fontSize = 15.sp, textAlign = TextAlign.Center, lineHeight = 22.sp
            )
            Spacer(Modifier.height(28.dp))
            // The click runs ContextAction built from the context and 4. A granted permission is
            // picked up by the resume observer above, not by this button.
            Button(
                onClick = ContextAction(context, 4),
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accent)
            ) { Text("Open Settings", fontSize = 16.sp, fontWeight = FontWeight.Bold) }
            Spacer(Modifier.height(12.dp))
            Text(
                "After turning it on, return to $appName \u2014 it will continue automatically.",
                color = ThemeColors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center
            )
        }
    }
}
