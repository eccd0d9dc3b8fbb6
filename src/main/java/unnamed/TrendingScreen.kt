package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Trending: the top apps of the library with their download counts. */
@Composable
fun TrendingScreen(viewModel: TrendingViewModel, downloads: DownloadViewModel) {
    val topApps = viewModel.topApps.collectAsState().value
    val isLoading = viewModel.isLoading.collectAsState().value
    val error = viewModel.error.collectAsState().value
    // A card's download runs the store card's action: DownloadLaunchAction, with the VPN prompt.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val downloadStore = remember { DownloadStore(context) }
    val fileIdState = remember { mutableStateOf("") }
    val fileNameState = remember { mutableStateOf("") }
    val urlState = remember { mutableStateOf("") }
    val dontAskAgain = downloadStore.vpnPromptOff.collectAsState(false)
    val promptState = remember { mutableStateOf(false) }
    val busyState = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(horizontal = 32.dp)) {
        Row(Modifier.fillMaxWidth().padding(vertical = 24.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Trending", Modifier.weight(1f), ThemeColors.textPrimary, 28.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = { viewModel.refresh() }, enabled = !isLoading) {
                Icon(Icons.Filled.Refresh, "Refresh", tint = ThemeColors.textPrimary)
            }
        }
        when {
            isLoading && topApps.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = ThemeColors.accent)
            }
            // An error keeps the list from the last good fetch, if any, under it.
            error != null && topApps.isEmpty() -> Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(Modifier.height(48.dp))
                Text(error, color = ThemeColors.textPrimary, fontSize = 18.sp)
                Spacer(Modifier.height(16.dp))
                Button(onClick = { viewModel.refresh() }) { Text("Retry") }
            }
            else -> LazyColumn {
                if (error != null) item { Text(error, color = ThemeColors.textSecondary, fontSize = 14.sp) }
                itemsIndexed(topApps, key = { _, app -> app.file.id }) { index, app ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("#${index + 1}", Modifier.width(48.dp), ThemeColors.accent, 20.sp, fontWeight = FontWeight.Bold)
                        LibraryFileCard(
                            app.file, app.downloads, Modifier.weight(1f),
                            DownloadLaunchAction(app.file, scope, downloads, context, fileIdState, fileNameState, urlState, dontAskAgain, promptState, busyState),
                            downloads
                        )
                    }
                }
            }
        }
    }
    if (promptState.value) {
        VpnPrompt(promptState, dontAskAgain, downloadStore, scope) {
            downloads.startDownload(urlState.value, fileNameState.value, fileIdState.value)
        }
    }
}
