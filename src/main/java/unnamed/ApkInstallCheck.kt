/*
 * Reads the version code from a downloaded APK file and compares it with the installed app's code.
 * Depending on the result, it either asks the download repository to install the file or emits an
 * abort event through the view model. The value -1 marks an archive whose version could not be
 * read.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log

import com.elretec.tvapp.data.model.FileItem

class ApkInstallCheck(
    private val viewModel: UpdateViewModel,
    private val localPath: String,
    private val fileItem: FileItem
) {
    suspend fun check() {
        val downloadRepository = viewModel.downloadRepository
        // Stays -1 when the archive info is null or reading it throws, and the branch below treats
        // that as unknown rather than as older.
        var apkVersionCode = -1
        try {
            val packageManager = downloadRepository.context.packageManager
            val info = packageManager.getPackageArchiveInfo(localPath, 0)
            // On API 28 and above, the long code is narrowed with toInt; older releases read the
            // int field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) apkVersionCode = if (info != null) info.longVersionCode.toInt() else -1
            else if (info != null) apkVersionCode = info.versionCode
        } catch (e: Exception) { Log.e("DownloadRepository", "Failed to get version code from APK: $localPath", e) }

        val currentVersion = installedVersionCode(downloadRepository.context)
        val tag = viewModel.tag
        Log.d(tag, "Pre-install check: APK Version ($apkVersionCode), Current Version ($currentVersion)")

        when {
            // The branch order decides the outcome: APK 12 against installed 11 installs, 11
            // against 11 aborts, and only an unreadable -1 falls through to the last branch.
            apkVersionCode > currentVersion -> {
                Log.d(tag, "Version verified. Proceeding with installation.")
                downloadRepository.installApk(fileItem.id)
            }
            apkVersionCode != -1 -> {
                Log.e(tag, "ABORTING INSTALL: Downloaded APK ($apkVersionCode) is NOT newer than current app ($currentVersion)")
                // The event carries the APK's own code so listeners can report which version was
                // refused.
                viewModel.events.emit(InstallAbortedEvent(apkVersionCode))
            }
            else -> {
                Log.e(tag, "Could not read APK version. Proceeding anyway as fallback.")
                downloadRepository.installApk(fileItem.id)
            }
        }
    }
}

/** The version code of the app as installed now: an update must be above it. */
fun installedVersionCode(context: Context): Int {
    // Flag 0 asks only for the basic package info of this app itself.
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
}
