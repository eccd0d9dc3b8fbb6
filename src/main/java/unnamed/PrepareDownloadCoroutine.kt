package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrepareDownloadCoroutine(
    private val url: String,
    private val fileName: String,
    private val fileId: String,
    private val repository: DownloadViewModel,
    private val context: Context,
    private val fileIdState: MutableState<String>,
    private val fileNameState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val wifiOnlyFlag: State<Boolean>,
    private val downloadingState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>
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
                    repository.startDownload(url, fileName, fileId)
                }
            } catch (e: Exception) {
                // fall through
            } finally {
                busyState.value = false
            }
        } else {
            repository.startDownload(url, fileName, fileId)
        }
    }
}

/** The download button's step: DownloadLaunchAction calls it with the card's prompt states. */
suspend fun prepareDownload(
    url: String, fileName: String, fileId: String, repository: DownloadViewModel, context: Context,
    fileIdState: MutableState<String>, fileNameState: MutableState<String>, urlState: MutableState<String>,
    wifiOnlyFlag: State<Boolean>, downloadingState: MutableState<Boolean>, busyState: MutableState<Boolean>
) = PrepareDownloadCoroutine(
    url, fileName, fileId, repository, context, fileIdState, fileNameState, urlState, wifiOnlyFlag, downloadingState, busyState
).run()
