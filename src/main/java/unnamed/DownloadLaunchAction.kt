/*
 * Wraps the start of one library file's download as a no-argument function. Invoking it launches a
 * coroutine in the given scope, which passes the file's URL, name and id to prepareDownload along
 * with the view model, context and state holders.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elretec.tvapp.data.model.LibraryFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadLaunchAction(
    private val file: LibraryFile,
    private val scope: CoroutineScope,
    private val viewModel: DownloadViewModel,
    private val context: Context,
    private val fileIdState: MutableState<String>,
    private val fileNameState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val dontAskAgain: State<Boolean>,
    private val promptState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once, and the work is cancelled along with the scope.
        scope.launch {
            prepareDownload(
                file.fileUrl, file.name, file.id, viewModel, context, fileIdState, fileNameState, urlState,
                dontAskAgain, promptState, busyState
            )
        }
    }
}
