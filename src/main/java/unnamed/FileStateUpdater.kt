package unnamed

import androidx.compose.runtime.MutableState
import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus
import kotlinx.coroutines.CoroutineScope

/**
 * Publishes [item] into [fileState]. When a downloading or cancelled item is replaced by a
 * pending or missing one, [onPending] runs first.
 */
fun fileStateUpdater(
    fileState: MutableState<FileItem?>,
    item: FileItem?,
    onPending: DownloadCallback
): suspend CoroutineScope.() -> Unit = {
    val currentStatus = fileState.value?.status
    if (currentStatus == FileStatus.DOWNLOADING ||
        fileState.value?.status == FileStatus.CANCELLED
    ) {
        // A null item counts as missing. onPending runs while fileState still holds the old
        // downloading or cancelled item.
        if (item?.status == FileStatus.PENDING || item == null) onPending.invoke()
    }
    fileState.value = item
}
