/*
 * Runs an in-app update. downloadAndInstall moves the status flow from PROMPT to DOWNLOADING, then
 * to INSTALLING or FAILED, and reports each stage to PostHog with the version code and name. It
 * runs downloadApk on the IO dispatcher and passes the resulting file to installApk, which opens
 * the system package installer through a FileProvider content URI.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.elretec.tvapp.update.UpdateInfo
import com.posthog.PostHog
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient

internal class UpdateManager(
    private val appContext: Context,
) {
    /**
     * The mutable flows stay private; callers observe the read-only status and progress views.
     */
    private val _status = MutableStateFlow(UpdateState.PROMPT)
    val status: StateFlow<UpdateState> = _status

    /**
     * Reset to 0 at the start of each downloadAndInstall call.
     */
    private val _progress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = _progress

    /**
     * Connect waits up to 30 s, and reads and writes up to 60 s each. Redirects are followed,
     * including ones that switch between HTTP and HTTPS.
     */
    private val httpClient =
        OkHttpClient
            .Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()

    /**
     * Downloads the APK on the IO dispatcher and starts the install.
     * Failures are reported to PostHog as "update download failed"
     * before the state becomes UpdateState.FAILED.
     */
    suspend fun downloadAndInstall(info: UpdateInfo) {
        _status.value = UpdateState.DOWNLOADING
        _progress.value = 0f
        PostHog.capture(
            event = "update download started",
            properties =
                mapOf(
                    "version_code" to info.versionCode,
                    "version_name" to info.versionName,
                ),
        )

        try {
            // Suspends the caller until the file is returned, keeping the blocking I/O off the
            // caller's dispatcher.
            val file =
                withContext(Dispatchers.IO) {
                    downloadApk(info)
                }
            PostHog.capture(
                event = "update download completed",
                properties =
                    mapOf(
                        "version_code" to info.versionCode,
                        "version_name" to info.versionName,
                        "size_bytes" to file.length(),
                    ),
            )
            // Status stays INSTALLING after installApk returns, because the installer's outcome is
            // not observed here.
            _status.value = UpdateState.INSTALLING
            installApk(file)
        } catch (e: CancellationException) {
            // A cancelled scope is no failed download: the cancellation goes on to the caller.
            throw e
        } catch (e: Exception) {
            Log.e("UpdateManager", "Download/install failed", e)
            // Example: an IOException with a 300-character message is reported with reason
            // "exception", exception "IOException" and the message's first 120 characters.
            val reason = (e as? UpdateException)?.reason ?: "exception"
            val exceptionType = e::class.simpleName ?: "Exception"
            // A null message is reported as an empty string.
            val messageSnippet = e.message?.take(120).orEmpty()
            PostHog.capture(
                event = "update download failed",
                properties =
                    mapOf(
                        "version_code" to info.versionCode,
                        "version_name" to info.versionName,
                        "reason" to reason,
                        "exception" to exceptionType,
                        "message" to messageSnippet,
                    ),
            )
            // Also reached when installApk throws, for example when getUriForFile rejects a file
            // outside the provider's configured paths or no activity handles the intent.
            _status.value = UpdateState.FAILED
        }
    }

    // Opens the APK through the FileProvider URI with ACTION_VIEW so the
    // system package installer handles it.
    fun installApk(file: File) {
        // The authority is the package name plus ".provider". It must match the provider declared
        // in the manifest, or getUriForFile throws.
        val uri: Uri =
            FileProvider.getUriForFile(
                appContext,
                "${appContext.packageName}.provider",
                file,
            )

        val intent =
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // Needed because appContext is not an activity, and starting an activity from such
                // a context without this flag throws.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Lets the installer read the content URI without holding its own permission for
                // it.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        appContext.startActivity(intent)
    }
}
