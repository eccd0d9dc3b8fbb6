package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elretec.tvapp.data.model.LibraryFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implemented as a function object so it can be passed wherever a () -> Unit action is expected.
 */
class DownloadLaunchAction(
    private val file: LibraryFile,
    private val scope: CoroutineScope,
    private val downloadScope: DownloadViewModel,
    private val context: Context,
    private val startCallback: MutableState<String>,
    private val progressCallback: MutableState<String>,
    private val resultCallback: MutableState<String>,
    private val progressListener: State<Boolean>,
    private val errorCallback: MutableState<Boolean>,
    private val finishCallback: MutableState<Boolean>
) : () -> Unit {
    /**
     * Each call launches a new prepareDownload, so repeated calls start repeated downloads.
     */
    override fun invoke() {
        scope.launch {
            prepareDownload(
                file.fileUrl, file.name, file.id, downloadScope, context, startCallback, progressCallback, resultCallback,
                progressListener, errorCallback, finishCallback
            )
        }
    }
}
