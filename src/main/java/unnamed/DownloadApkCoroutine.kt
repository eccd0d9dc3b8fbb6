/*
 * Downloads the APK named by an UpdateInfo into the app's external downloads directory, reporting
 * progress through mutableProgress. It returns the file only after it passes a length check and a
 * ZIP-header check. Its own checks throw UpdateException with a short code, and they delete a
 * rejected file first. The request runs with OkHttp's blocking execute in the caller's coroutine
 * context.
 */
package unnamed

import android.os.Environment
import android.util.Log
import com.elretec.tvapp.update.UpdateInfo
import java.io.File
import okhttp3.Request

suspend fun UpdateManager.downloadApk(info: UpdateInfo): File {
    val dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        ?: throw UpdateException("no_download_dir", "Cannot access download directory")

    // Remove previously downloaded APK files
    dir.listFiles()?.filter { it.extension == "apk" }?.forEach { it.delete() }

    val file = File(dir, "tidewave-update-${info.versionName}.apk")
    val request = Request.Builder().url(info.apkUrl).build()
    val response = httpClient.newCall(request).execute()
    if (!response.isSuccessful) {
        response.close()
        // The status code forms the error code; for example, a 404 gives http_404.
        throw UpdateException("http_${response.code}", "Download failed: HTTP ${response.code}")
    }
    // A missing Content-Type header counts as empty, so it passes this check.
    val contentType = response.header("Content-Type") ?: ""
    if (contentType.contains("text/html")) {
        response.close()
        throw UpdateException("html_response", "Server returned an error page instead of the APK ($contentType)")
    }
    val body = response.body ?: throw UpdateException("empty_body", "Empty response body")
    // OkHttp reports -1 when the length is unknown, so in that case progress is never updated and
    // the completeness check is skipped.
    val totalBytes = body.contentLength()
    var downloadedBytes = 0L

    body.byteStream().use { input ->
        file.outputStream().use { output ->
            val buffer = ByteArray(8192)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                output.write(buffer, 0, bytesRead)
                downloadedBytes += bytesRead
                if (totalBytes > 0) {
                    // For example, 4096 of 16384 bytes gives a progress of 0.25.
                    mutableProgress.value = (downloadedBytes.toFloat() / totalBytes).coerceIn(0f, 1f)
                }
            }
        }
    }

    // Verify download completeness
    if (totalBytes > 0 && downloadedBytes != totalBytes) {
        file.delete()
        throw UpdateException("incomplete", "Download incomplete: $downloadedBytes of $totalBytes bytes")
    }

    // Verify APK magic bytes (PK zip header)
    val magicValid = try {
        file.inputStream().use { stream ->
            val magic = ByteArray(4)
            // A single read that returns fewer than 4 bytes makes the header check fail.
            val bytesRead = stream.read(magic)
            bytesRead == 4 && magic[0] == 0x50.toByte() && magic[1] == 0x4B.toByte() &&
                magic[2] == 0x03.toByte() && magic[3] == 0x04.toByte()
        }
    } catch (e: Exception) {
        Log.w("UpdateManager", "Could not read magic bytes for ${file.name}: ${e.message}")
        // A read error counts as an invalid header, so the file is deleted and
        // magic_bytes_mismatch is thrown.
        false
    }

    if (!magicValid) {
        file.delete()
        throw UpdateException("magic_bytes_mismatch", "Downloaded file is not a valid APK")
    }

    return file
}
