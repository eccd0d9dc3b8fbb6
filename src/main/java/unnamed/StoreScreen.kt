/*
 * Loads a library by code through LibraryViewModel and lays out its header, content, category and
 * sort controls, and one card per shown file, all in one lazy list. Data flows one way: the view
 * model's state feeds the list, and category and sort picks go back through selectCategory and
 * selectSort. Each card finds its download record in DownloadViewModel's files flow to choose its
 * actions. A card's Download runs DownloadLaunchAction, which shares remembered id, name and URL
 * states with the VPN prompt drawn over the list; the prompt's confirm starts the download from
 * those states. Once loading settles, focus moves to the first card or to the header.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.data.model.Library
import com.elretec.tvapp.data.model.LibraryFile
import com.elretec.tvapp.data.model.LibraryFileCategories
import com.elretec.tvapp.data.model.LibraryFileSortOption
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The store screen of a library opened by code: header, library content, the category and sort
 * controls, and one card per file. [installCounts] maps a file id to its download count.
 */
@Composable
fun StoreScreen(code: String, viewModel: LibraryViewModel, installCounts: Map<String, Int> = emptyMap(), downloadViewModel: DownloadViewModel? = null) {
    // Keyed on the code, so only a new code starts a load, not a recomposition. Retry and refresh
    // call loadLibrary again, passing true.
    LaunchedEffect(code) { viewModel.loadLibrary(code) }
    // The State object itself is kept, not only its value, because the focus retry and the header
    // and content items read it later.
    val uiState = viewModel.state.collectAsState()
    // A snapshot for this composition; the branches and items below all read it.
    val state = uiState.value
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Three focus targets: the header, the content's Read more button, and the first file card.
    val headerFocus = remember { FocusRequester() }
    val contentFocus = remember { FocusRequester() }
    val firstCardFocus = remember { FocusRequester() }
    // entries is the filtered list the cards show; state.files holds every file, and the controls
    // show both counts.
    val entries = state.entries
    // A card's download asks PrepareDownloadCoroutine first; while it waits, the prompt shows.
    val context = LocalContext.current
    // The store is remembered, so it is created once per time the screen enters composition and
    // not on every recomposition.
    val downloadStore = remember { DownloadStore(context) }
    // Empty until a card's download fills it; the prompt's confirm reads it together with the name
    // and URL states.
    val fileIdState = remember { mutableStateOf("") }
    val fileNameState = remember { mutableStateOf("") }
    val urlState = remember { mutableStateOf("") }
    // Starts as false until the store's flow emits.
    val dontAskAgain = downloadStore.vpnPromptOff.collectAsState(false)
    // While this is true and a download view model exists, the VPN prompt is drawn over the list.
    val promptState = remember { mutableStateOf(false) }
    // Only DownloadLaunchAction uses this state; the screen just keeps it alive across
    // recompositions.
    val busyState = remember { mutableStateOf(false) }

    // Focus lands on the first card once the files are there, else on the header.
    LaunchedEffect(state.isLoading, state.library?.code) {
        // Reruns when loading ends or the library changes, but not when the category changes.
        // Example: loading ends with 3 entries, and focus goes to the first card; with none it
        // goes to the header, which is also the fallback if a request throws.
        retryFocusWithDelay(entries.isNotEmpty(), firstCardFocus, headerFocus, headerFocus, uiState)
    }

    // With no library yet the screen shows a spinner while loading, the error with Retry, or an
    // empty box when neither is set.
    if (state.library == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (state.isLoading) {
                CircularProgressIndicator(color = ThemeColors.accent)
            } else if (state.error != null) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(state.error, color = ThemeColors.textPrimary, fontSize = 18.sp)
                    Spacer(Modifier.height(16.dp))
                    // Passes true, as the header's refresh does, rather than repeating the plain
                    // load keyed on the code.
                    Button(onClick = { viewModel.loadLibrary(code, true) }) { Text("Retry") }
                }
            }
        }
        // Returns before the list, so nothing below is composed until a library exists.
        return
    }

    // Everything sits in one LazyColumn, so the header and controls scroll with the cards;
    // listState is handed to the content item too.
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 32.dp), state = listState) {
        // The header item gets the refresh callback, the header and content focus targets, and the
        // state holder.
        item { LibraryListItem({ viewModel.loadLibrary(code, true) }, state.isRefreshing, headerFocus, contentFocus, uiState) }
        // The content item gets the same list state and scope the screen uses.
        item { LibraryContentItem(contentFocus, state.isLoading, uiState, scope, listState) }
        item {
            // Method references send picks straight to the view model, which computes the new
            // entries.
            StoreControls(state, viewModel::selectCategory, viewModel::selectSort)
        }
        // Cards are keyed by file id, which must be unique. The first-card focus target goes to
        // the card whose file equals the first entry.
        items(entries, key = { it.id }) { file ->
            LibraryFileCard(
                file, installCounts[file.id], if (file == entries.first()) Modifier.focusRequester(firstCardFocus) else Modifier,
                downloadViewModel?.let {
                    // Without a download view model the card gets an empty onDownload and no
                    // records, so only the plain Download button shows.
                    DownloadLaunchAction(file, scope, it, context, fileIdState, fileNameState, urlState, dontAskAgain, promptState, busyState)
                } ?: {},
                downloadViewModel
            )
        }
        // The empty state shows only when the filter leaves nothing out of a non-empty list.
        if (entries.isEmpty() && state.files.isNotEmpty()) {
            // Appears only when the filter hides every file of a non-empty library; a library with
            // no files shows nothing here.
            item {
                Text(
                    "No apps in this category",
                    color = ThemeColors.textSecondary,
                    fontSize = 16.sp,
                    modifier = Modifier.fillMaxWidth().padding(32.dp),
                )
            }
        }
    }
    // Drawn after the list, over it (the destination stacks its children).
    if (promptState.value && downloadViewModel != null) {
        // The confirm callback passes URL, name and id in that order, read from the states the
        // card's download filled.
        VpnPrompt(promptState, dontAskAgain, downloadStore, scope) {
            downloadViewModel.startDownload(urlState.value, fileNameState.value, fileIdState.value)
        }
    }
}

/** The library's name, counts and last update, with the refresh button. */
@Composable
fun LibraryHeader(
    name: String,
    fileCount: Int,
    categoryCount: Int,
    updatedAt: Long,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    modifier: Modifier = Modifier,
) {
    // The name column takes all the width the refresh control leaves.
    Row(modifier.fillMaxWidth().padding(vertical = 24.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(name, color = ThemeColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            // The counts and date come from the caller; the date goes through FileUi.formatDate.
            Text(
                "$fileCount apps • $categoryCount categories • Updated ${FileUi.formatDate(updatedAt)}",
                color = ThemeColors.textSecondary,
                fontSize = 14.sp,
            )
        }
        // While refreshing a spinner replaces the button, so refresh cannot be pressed again until
        // it ends.
        if (isRefreshing) {
            CircularProgressIndicator(Modifier.size(24.dp), color = ThemeColors.accent, strokeWidth = 2.dp)
        } else {
            IconButton(onClick = onRefresh) {
                Icon(Icons.Filled.Refresh, "Refresh", tint = ThemeColors.textPrimary)
            }
        }
    }
}

/** The library's image and its description, which Read more / Read less opens and closes. */
@Composable
fun LibraryContent(
    library: Library,
    modifier: Modifier,
    focusRequester: FocusRequester,
    focusTarget: FocusRequester?,
    onClick: (() -> Unit)?,
) {
    // Remembered locally, so the description starts collapsed each time this item enters
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Row(modifier.fillMaxWidth()) {
        // A blank image URL drops both the image and its spacer, so the text starts at the left
        // edge.
        if (library.libraryImg.isNotBlank()) {
            // The image is clickable only when onClick is given; otherwise the click modifier is
            // disabled.
            AsyncImage(
                library.libraryImg,
                library.name,
                Modifier.size(120.dp).clip(RoundedCornerShape(12.dp))
                    .clickable(enabled = onClick != null) { onClick?.invoke() },
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.width(24.dp))
        }
        Column(Modifier.weight(1f)) {
            // Collapsed, the description shows three lines with an ellipsis; expanded, it has no
            // line limit.
            Text(
                library.description,
                color = ThemeColors.textSecondary,
                fontSize = 16.sp,
                maxLines = if (expanded) Int.MAX_VALUE else 3,
                overflow = TextOverflow.Ellipsis,
            )
            // The button and its focus requester exist only for a non-blank description, so that
            // requester is attached only then.
            if (library.description.isNotBlank()) {
                TextButton({ expanded = !expanded }, Modifier.focusRequester(focusRequester)) {
                    // Text size 14 and padding 16 by 8 dp; no weight is passed, so the default
                    // weight is used.
                    ReadMoreLabel(expanded, 14, ThemeColors.accent, 16, 8)
                }
            }
        }
    }
}

/** "Read more" or "Read less", as the state says. */
@Composable
fun ReadMoreLabel(expanded: Boolean, size: Int, color: Color, padX: Int, padY: Int, weight: FontWeight? = null) {
    // The label follows the expanded flag passed in; the caller owns that flag.
    Text(
        if (expanded) "Read less" else "Read more",
        Modifier.padding(horizontal = padX.dp, vertical = padY.dp),
        color = color,
        fontSize = size.sp,
        fontWeight = weight,
    )
}

/** The category and sort buttons with their menus, and how many of the files are shown. */
@Composable
fun StoreControls(
    state: LibraryUiState,
    onCategory: (String) -> Unit,
    onSort: (LibraryFileSortOption) -> Unit,
) {
    // The two menus and the count share one row, 16dp above and below.
    Row(Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Category options are plain strings, so each is shown as it is; the label is the current
        // category.
        MenuButton(state.category, LibraryFileCategories.categories, { it }, onCategory)
        Spacer(Modifier.width(12.dp))
        // The sort menu shows each option's displayName, and its label is the current option's
        // displayName.
        MenuButton(state.sortOption.displayName, LibraryFileSortOption.entries, { it.displayName }, onSort)
        Spacer(Modifier.width(16.dp))
        // Example: 3 entries after filtering out of 10 files reads "showing 3 of 10 apps".
        Text("showing ${state.entries.size} of ${state.files.size} apps", color = ThemeColors.textSecondary, fontSize = 14.sp)
    }
}

/**
 * A button that opens a dropdown of options; name turns each option into its menu text, and onPick
 * receives the chosen option.
 */
@Composable
private fun <T> MenuButton(label: String, options: List<T>, name: (T) -> String, onPick: (T) -> Unit) {
    // Each menu keeps its own open flag.
    var expanded by remember { mutableStateOf(false) }
    Box {
        Button(
            onClick = { expanded = true },
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.surface),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(label, color = ThemeColors.accent, fontSize = 14.sp)
                Spacer(Modifier.width(4.dp))
                Icon(Icons.Filled.KeyboardArrowDown, null, Modifier.size(20.dp), tint = ThemeColors.accent)
            }
        }
        // Tapping outside or pressing back closes the menu without a pick.
        DropdownMenu(expanded, { expanded = false }) {
            for (option in options) {
                // A pick calls onPick first and then closes the menu.
                DropdownMenuItem({ Text(name(option)) }, { onPick(option); expanded = false })
            }
        }
    }
}

/**
 * A library file's card with its download actions, as the store and trending screens show it.
 */
@Composable
fun LibraryFileCard(
    file: LibraryFile, installCount: Int?, modifier: Modifier = Modifier, onDownload: () -> Unit = {}, downloads: DownloadViewModel? = null
) {
    // With no download view model the record list is empty, so fileItem is null and the card shows
    // Download.
    val records = downloads?.files?.collectAsState()?.value.orEmpty()
    // A library file's id is the one its URL gives the download record.
    val fileItem = records.find { it.id == file.id }
    // The card's own click does nothing here. Resume goes to the repository, while pause, delete
    // and open go through the view model; with no view model every callback does nothing.
    FileCard(
        file, fileItem, {}, onDownload,
        { downloads?.pauseDownload(file.id) },
        { downloads?.repository?.resumeDownload(file.id) },
        { downloads?.deleteDownload(file.id) },
        { downloads?.openFile(file.id) },
        installCount, modifier
    )
}

/**
 * A file card: logo (or the file icon), name, date and install count, the description with Read
 * more / Read less, and the file's actions.
 */
@Composable
fun FileCard(
    libraryFile: LibraryFile,
    fileItem: FileItem?,
    onClick: () -> Unit,
    onDownload: () -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onDelete: () -> Unit,
    onOpen: () -> Unit,
    installCount: Int?,
    modifier: Modifier = Modifier,
) {
    // hasFocus is true when the card or any child, such as an action button, has focus, so the
    // border stays while the D-pad moves among the buttons.
    var focused by remember { mutableStateOf(false) }
    var expanded by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    // The padding comes before the background, leaving a 6dp gap between cards; the border is
    // drawn over the background in the same shape.
    Column(
        modifier.fillMaxWidth().padding(vertical = 6.dp)
            .onFocusChanged { focused = it.hasFocus }
            .background(ThemeColors.surface, shape)
            .border(2.dp, if (focused) ThemeColors.accent else Color.Transparent, shape)
    ) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is drawn first and the logo over it, so the icon shows wherever the logo
            // has not drawn.
            Box(
                Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)).background(ThemeColors.background),
                contentAlignment = Alignment.Center,
            ) {
                // The built-in icon shows while the logo loads, when it fails, and for a blank URL.
                Icon(FileUi.fileIcon(), null, Modifier.size(24.dp), tint = ThemeColors.textSecondary)
                if (libraryFile.fileLogoUrl.isNotBlank()) {
                    AsyncImage(libraryFile.fileLogoUrl, libraryFile.name, Modifier.size(56.dp))
                }
            }
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    libraryFile.name,
                    color = ThemeColors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(4.dp))
                // While it downloads or is paused, the card shows its progress instead of the date.
                if (fileItem != null && (fileItem.isDownloading || fileItem.isPaused)) {
                    // The byte counts and the speed share one line above the progress bar.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Shows downloaded over total bytes, both through FileSizeFormat.
                        Text(
                            FileSizeFormat.formatBytes(fileItem.downloadedBytes) + " / " + FileSizeFormat.formatBytes(fileItem.totalBytes),
                            color = ThemeColors.textSecondary,
                            fontSize = 12.sp,
                        )
                        // The speed shows only when it is above zero, so a paused or stalled
                        // download shows just the byte counts.
                        if (fileItem.speed > 0L) {
                            Spacer(Modifier.width(8.dp))
                            Text(FileSizeFormat.formatBytes(fileItem.speed) + "/s", color = ThemeColors.accent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                    Spacer(Modifier.height(6.dp))
                    // progress is taken as a percentage: 45 becomes 0.45 of the bar. The bar turns
                    // orange while paused.
                    LinearProgressIndicator(
                        progress = { fileItem.progress / 100f },
                        modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
                        color = if (fileItem.isPaused) ThemeColors.Orange else ThemeColors.accent,
                        trackColor = ThemeColors.surface,
                    )
                } else Row(verticalAlignment = Alignment.CenterVertically) {
                    // With no active download the card shows the file's update date.
                    Text(FileUi.formatDate(libraryFile.updatedAt), color = ThemeColors.textSecondary, fontSize = 12.sp)
                    // A null count and a zero count are both hidden, dot included.
                    if (installCount != null && installCount > 0) {
                        Spacer(Modifier.width(8.dp))
                        Text("•", color = ThemeColors.textSecondary.copy(alpha = 0.5f), fontSize = 12.sp)
                        Spacer(Modifier.width(8.dp))
                        // Example: a count of 1234 reads "1.2K installs".
                        Text(
                            FileUi.formatCount(installCount) + " installs",
                            color = ThemeColors.accent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
            Spacer(Modifier.width(12.dp))
            // The action buttons depend only on the record's status.
            FileUi.FileActions(libraryFile, fileItem, onClick, onDownload, onPause, onResume, onDelete, onOpen)
        }
        // The start padding of 88dp equals the row's 16dp padding plus the 56dp logo plus the 16dp
        // spacer, so the text lines up under the name.
        if (libraryFile.description.isNotBlank()) {
            Column(Modifier.padding(start = 88.dp, end = 16.dp, bottom = 12.dp)) {
                Text(
                    libraryFile.description,
                    color = ThemeColors.textSecondary,
                    fontSize = 14.sp,
                    maxLines = if (expanded) Int.MAX_VALUE else 2,
                    overflow = TextOverflow.Ellipsis,
                    )
                // The flag is per card, so opening one description leaves the others collapsed.
                TextButton({ expanded = !expanded }) {
                    ReadMoreLabel(expanded, 15, ThemeColors.accent, 8, 4, FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Shared helpers for the card: the fallback icon, the date and count formats, and the status-based
 * actions.
 */
object FileUi {
    /**
     * Used whenever a file has no logo, or until the logo loads.
     */
    fun fileIcon(): ImageVector = Icons.Filled.Android

    /**
     * The value is taken as epoch milliseconds; the US locale keeps month names in English
     * whatever the device language.
     */
    fun formatDate(time: Long): String = SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(time))

    /** 950 stays "950", 1234 gives "1.2K", 2500000 gives "2.5M". */
    fun formatCount(count: Int): String = when {
        // Float division and %.1f round to one decimal: 2500000 gives 2.5, so "2.5M".
        count >= 1_000_000 -> String.format(Locale.US, "%.1fM", count / 1_000_000f)
        // Example: 1234 / 1000f is 1.234, printed as "1.2K".
        count >= 1_000 -> String.format(Locale.US, "%.1fK", count / 1_000f)
        else -> count.toString()
    }

    /** The file's actions by the status of its download record. */
    @Composable
    fun FileActions(
        file: LibraryFile,
        fileItem: FileItem?,
        onClick: () -> Unit,
        onDownload: () -> Unit,
        onPause: () -> Unit,
        onResume: () -> Unit,
        onDelete: () -> Unit,
        onOpen: () -> Unit,
    ) {
        // With no record the status is null, which falls through to the Download button.
        when (fileItem?.status) {
            // A pending record shows Pause just as a running one does.
            FileStatus.DOWNLOADING, FileStatus.PENDING -> CardAction(Icons.Filled.Pause, "Pause", ThemeColors.success, onPause)
            // A paused record offers Resume and Delete side by side.
            FileStatus.PAUSED -> Row {
                CardAction(Icons.Filled.PlayArrow, "Resume", ThemeColors.Orange, onResume)
                CardAction(Icons.Filled.Delete, "Delete", ThemeColors.DeepSkyBlue, onDelete)
            }
            // A finished record offers Open and Delete.
            FileStatus.COMPLETED -> Row(verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = onOpen) {
                    Icon(Icons.Filled.OpenInNew, null, Modifier.size(18.dp), tint = Color.White)
                    Spacer(Modifier.width(8.dp))
                    Text("Open", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
                CardAction(Icons.Filled.Delete, "Delete", ThemeColors.DeepSkyBlue, onDelete)
            }
            else -> Button(onClick = onDownload, enabled = file.isDownloadable) {
                Icon(Icons.Filled.Download, null, Modifier.size(18.dp), tint = Color.White)
                Spacer(Modifier.width(8.dp))
                Text("Download", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }
    }

    /**
     * All icon actions share a 20dp icon; the description doubles as the content description.
     */
    @Composable
    private fun CardAction(icon: ImageVector, description: String, tint: Color, onClick: () -> Unit) {
        IconButton(onClick = onClick) { Icon(icon, description, Modifier.size(20.dp), tint = tint) }
    }
}
