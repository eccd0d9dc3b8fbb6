/*
 * Runs one of six update actions on the view model, chosen by actionId. It can start the update
 * download, launch ApkInstallCheck for the downloaded file, clear or set the installing flag, or
 * capture an analytics event and launch an update check. Actions that launch work do so in
 * viewModelScope and return immediately.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.posthog.PostHog
import kotlinx.coroutines.launch

internal class UpdateActionLambda(
    private val viewModel: UpdateViewModel,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                val value = viewModel.state.value
                // A download starts only from an UpdateAvailableState that has a download link.
                // Otherwise nothing happens.
                if (value is UpdateState.UpdateAvailableState) {
                    val versionResponse = value.response
                    val downloadLink = versionResponse.downloadLink
                    if (downloadLink != null) {
                        // Generate APK filename based on version
                        val apkFileName = "ShareBeam_TV_v${versionResponse.latestVersion}.apk"
                        // The file name and the download id both use latestVersion, so
                        // latestVersion 2.1 gives a name ending _v2.1.apk and the id
                        // app_update_2.1.
                        val downloadId = "app_update_${versionResponse.latestVersion}"

                        // Start the download
                        Log.d(viewModel.tag, "Starting update download - ID: $downloadId, URL: $downloadLink")
                        viewModel.downloadRepository.enqueueDownload(downloadLink, apkFileName, downloadId)
                    }
                }
            }

            1 -> {
                // Nothing launches unless fileState holds a value with a non-null localPath.
                val value = viewModel.fileState.value
                if (value != null) {
                    val localPath = value.localPath
                    if (localPath != null) {
                        viewModel.viewModelScope
                            .launch { ApkInstallCheck(viewModel, localPath, value).check() }
                    }
                }
            }

            // Actions 2 and 4 both clear installing and action 3 sets it; none of them launches
            // work.
            2 -> {
                viewModel.installing.value = false
                return
            }

            3 -> {
                viewModel.installing.value = true
                return
            }

            4 -> {
                viewModel.installing.value = false
                return
            }

            else -> {
                // Any actionId other than 0 to 4 lands here; the event is captured before the
                // check is launched.
                PostHog.capture("update check triggered")
                viewModel.viewModelScope.launch { UpdateCheckAction(viewModel)() }
            }
        }
    }
}
