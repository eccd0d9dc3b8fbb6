package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrepareDownloadCoroutine(
    private val fileId: String,
    private val fileName: String,
    private val url: String,
    private val repository: DownloadViewModel,
    private val context: Context,
    private val fileIdState: MutableStateHolder<String>,
    private val fileNameState: MutableStateHolder<String>,
    private val urlState: MutableStateHolder<String>,
    private val wifiOnlyFlag: ItemsState,
    private val downloadingState: MutableStateHolder<Boolean>,
    private val busyState: MutableStateHolder<Boolean>
) {
    suspend fun run() {
        // These holders are set before any check, so they keep the request even when the download
        // does not start here.
        fileIdState.value = fileId
        fileNameState.value = fileName
        urlState.value = url

        // When the flag is false, wifiCheckCoroutine runs on the IO dispatcher and the download
        // starts only if it returns true. Exceptions are swallowed. busyState is always cleared,
        // but downloadingState stays true if the check fails.
        if (!wifiOnlyFlag.value) {
            downloadingState.value = true
            busyState.value = true
            try {
                val isSupported = VpnUtils.supported
                val wifiOk = withContext(Dispatchers.IO) {
                    wifiCheckCoroutine(context)
                }
                if (wifiOk) {
                    downloadingState.value = false
                    repository.startDownload(fileId, fileName, url)
                }
            } catch (e: Exception) {
                // fall through
            } finally {
                busyState.value = false
            }
        } else {
            repository.startDownload(fileId, fileName, url)
        }
    }
}
