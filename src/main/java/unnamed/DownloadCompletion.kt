/*
 * Reads the auto-install setting once after a download finishes, then either installs the APK by
 * download ID through the repository or skips it; both paths log one message.
 */
package unnamed

import android.util.Log
import com.elretec.tvapp.service.DownloadService
import kotlinx.coroutines.flow.first

class DownloadCompletion(
    private val service: DownloadService,
    private val apkName: String,
    private val downloadId: String
) {
    suspend fun run() {
        // first() suspends until the setting flow emits, then stops collecting.
        val message = if (service.downloadRepository.store.autoInstallEnabled.first()) {
            Log.d("DownloadService", "Download finished, launching installer for APK: $apkName (ID: $downloadId)")
            val installResult = service.downloadRepository.installApk(downloadId)
            "Install result for $downloadId: $installResult"
        } else {
            "Auto-install disabled, skipping installer launch for: $apkName"
        }
        Log.d("DownloadService", message)
    }
}
