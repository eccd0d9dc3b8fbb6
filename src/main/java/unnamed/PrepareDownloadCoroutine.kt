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
    private val viewModel: DownloadViewModel,
    private val context: Context,
    private val fileIdState: MutableState<String>,
    private val fileNameState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val dontAskAgain: State<Boolean>,
    private val promptState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>
) {
    suspend fun run() {
        // These holders are set before any check, so they keep the request even when the download
        // does not start here.
        fileIdState.value = fileId
        fileNameState.value = fileName
        urlState.value = url

        // When the flag is false, isVpnActive runs on the IO dispatcher and the download
        // starts only if it returns true. Exceptions are swallowed. busyState is always cleared,
        // but promptState stays true if the check fails.
        if (!dontAskAgain.value) {
            promptState.value = true
            busyState.value = true
            try {
                val vpnActive = withContext(Dispatchers.IO) {
                    isVpnActive(context)
                }
                if (vpnActive) {
                    promptState.value = false
                    viewModel.startDownload(url, fileName, fileId)
                }
            } catch (e: Exception) {
                // fall through
            } finally {
                busyState.value = false
            }
        } else {
            viewModel.startDownload(url, fileName, fileId)
        }
    }
}

/** The download button's step: DownloadLaunchAction calls it with the card's prompt states. */
suspend fun prepareDownload(
    url: String, fileName: String, fileId: String, viewModel: DownloadViewModel, context: Context,
    fileIdState: MutableState<String>, fileNameState: MutableState<String>, urlState: MutableState<String>,
    dontAskAgain: State<Boolean>, promptState: MutableState<Boolean>, busyState: MutableState<Boolean>
) = PrepareDownloadCoroutine(
    url, fileName, fileId, viewModel, context, fileIdState, fileNameState, urlState, dontAskAgain, promptState, busyState
).run()
