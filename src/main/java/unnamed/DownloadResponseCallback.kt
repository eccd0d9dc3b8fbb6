/*
 * Streams one HTTP download into a local file and records its progress and outcome. OkHttp calls
 * onFailure for a transport failure or onResponse once headers arrive. On a 206 reply the body is
 * appended to the existing partial file, and any other success overwrites it. Progress goes to the
 * service's download repository and notification, and the finished file is checked for
 * completeness and, for APKs, for a zip signature. Both callbacks remove fileId from
 * service.activeCalls before calling service.stopIfIdle, so the service sees this download as
 * finished when it checks whether it is idle.
 */
package unnamed

import android.util.Log
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService
import com.posthog.PostHog
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.BufferedSink
import okio.appendingSink
import okio.buffer
import okio.sink

/**
 * fileId is the shared key for this download in the repository, in service.activeCalls and in
 * service.lastNotifyTimes; fileName and fileUrl are used for messages and analytics, and
 * targetFile is the only file written or deleted.
 */
class DownloadResponseCallback(
    val service: DownloadService,
    val fileId: String,
    val fileName: String,
    val fileUrl: String,
    val targetFile: File
) : Callback {

    /**
     * A call that was cancelled, or whose message mentions "Socket closed" or "Canceled", counts
     * as a pause: it is only logged, and the repository status and the partial file are left as
     * they are.
     */
    override fun onFailure(call: Call, e: IOException) {
        service.activeCalls.remove(fileId)
        val msg = e.message ?: ""
        if (call.isCanceled() || msg.contains("Socket closed") || msg.contains("Canceled")) {
            Log.d("DownloadService", "Download canceled/paused: $fileId")
        } else {
            Log.e("DownloadService", "Download failed: ${e.message}", e)

            // The first matching branch wins, so the exception type is tested before message text;
            // unmatched messages are cut to 50 characters for display.
            val userMessage = when {
                e is java.net.SocketTimeoutException ->
                    "Connection timed out. Check your internet and retry."
                e is java.net.UnknownHostException ->
                    "No internet connection. Please check your network."
                e.message?.contains("Unable to resolve host") == true ->
                    "No internet connection. Please check your network."
                e.message?.contains("Connection refused") == true ->
                    "Server unreachable. Try again later."
                e.message?.contains("SSL") == true ||
                e.message?.contains("certificate") == true ->
                    "Secure connection failed."
                e.message?.contains("Socket closed") == true ->
                    "Download interrupted."
                else -> e.message?.take(50) ?: "Download failed"
            }

            PostHog.capture(
                event = "app download failed",
                properties = mapOf(
                    "file_id" to fileId,
                    "file_name" to fileName,
                    "file_url" to fileUrl,
                    "reason" to "network_error",
                    "exception" to (e::class.simpleName ?: "Exception"),
                    "message" to (e.message?.take(120) ?: "")
                )
            )

            // The same user message is stored on the record and shown in the notification with
            // progress 0.
            service.downloadRepository.setStatus(fileId, FileStatus.FAILED, userMessage)
            DownloadService.showProgressNotification(service, userMessage, 0)
        }
        // Runs for paused and failed downloads alike, after the activeCalls entry was removed at
        // the top of the method.
        service.stopIfIdle()
    }

    override fun onResponse(call: Call, response: Response) {
        Log.d("DownloadService", "Response received for $fileId: Code ${response.code}, IsResume: ${response.code == 206}")
        // Any non-2xx reply fails the download here; for example, 404 stores "File not found on
        // server." and 502 stores the generic server error text.
        if (!response.isSuccessful && response.code != 206) {
            Log.e("DownloadService", "Download failed with code ${response.code}: $fileId")
            PostHog.capture(
                event = "app download failed",
                properties = mapOf(
                    "file_id" to fileId,
                    "file_name" to fileName,
                    "file_url" to fileUrl,
                    "reason" to "http_${response.code}"
                )
            )

            // A 416 reply rejects the requested byte range, so the partial file is deleted and no
            // local length is left to resume from.
            if (response.code == 416) {
                Log.w("DownloadService", "HTTP 416: Range not satisfiable. This often means the local file is already full size or corrupted. Attempting to clear and restart.")
                targetFile.delete()
                service.downloadRepository.setStatus(fileId, FileStatus.FAILED, "Download error. File cleared, please retry.")
            } else {
                val userMessage = when (response.code) {
                    401, 403 -> "Access denied. Please check your permissions."
                    404 -> "File not found on server."
                    500, 502, 503 -> "Server error. Please try again later."
                    else -> "Download failed with error code ${response.code}"
                }
                service.downloadRepository.setStatus(fileId, FileStatus.FAILED, userMessage)
            }
            // Every early return runs the same cleanup: drop the active call, let the service stop
            // if nothing else runs, and close the response.
            service.activeCalls.remove(fileId)
            service.stopIfIdle()
            response.close()
            return
        }

        // Reject HTML responses — server returned an error page instead of the file
        val contentType = response.header("Content-Type")
        // Only names ending in ".apk" are refused on an HTML content type; for any other file the
        // HTML body is saved like normal content.
        if (contentType != null && contentType.contains("text/html")) {
            val isApkRequest = fileName.lowercase().endsWith(".apk")
            if (isApkRequest) {
                Log.e("DownloadService", "Refusing download: server returned HTML for APK request ($contentType)")
                PostHog.capture(
                    event = "app download failed",
                    properties = mapOf(
                        "file_id" to fileId,
                        "file_name" to fileName,
                        "file_url" to fileUrl,
                        "reason" to "html_response",
                        "content_type" to contentType
                    )
                )
                service.downloadRepository.setStatus(fileId, FileStatus.FAILED, "Download server returned an error page. Try again.")
                targetFile.delete()
                service.activeCalls.remove(fileId)
                service.stopIfIdle()
                response.close()
                return
            }
        }

        val isResume = response.code == 206

        // Store ETag or Last-Modified only on a fresh download
        if (!isResume) {
            // ETag is preferred and Last-Modified is the fallback; a null value is passed on if
            // the server sends neither.
            val etag = response.header("ETag") ?: response.header("Last-Modified")
            service.downloadRepository.updateEtag(fileId, etag)
        }

        val body = response.body
        if (body == null) {
            service.downloadRepository.setStatus(fileId, FileStatus.FAILED, "Empty response")
            service.activeCalls.remove(fileId)
            service.stopIfIdle()
            response.close()
            return
        }

        // Closed in finally on every path, as a failed read or write leaves it open.
        var sink: BufferedSink? = null
        try {
            // contentLength is -1 when the server does not state a length.
            val contentLength = body.contentLength()
            var downloadedBytes = if (isResume) targetFile.length() else 0L
            // For a 206 response, contentLength is the size of this PARTIAL chunk.
            // We must add it to the current downloadedBytes to get the TOTAL size.
            val totalBytes = if (contentLength > 0) downloadedBytes + contentLength else -1L

            // The sink mode must match the starting count: appending goes with downloadedBytes
            // equal to the file length, and truncating goes with 0.
            sink = if (isResume) targetFile.appendingSink().buffer() else targetFile.sink().buffer()
            val source = body.source()
            val mediaType = body.contentType()

            var bytesRead: Long
            var lastSpeedCheck = System.currentTimeMillis()
            var lastBytesForSpeed = downloadedBytes
            var bytesPerSecond = 0L

            // Reads up to 8192 bytes straight into the sink's buffer, so no extra copy is made;
            // read returns -1 at end of stream.
            while (source.read(sink.buffer, 8192).also { bytesRead = it } != -1L) {
                downloadedBytes += bytesRead

                // Writes completed buffer segments to the file on each pass, so memory use does
                // not grow with the file size.
                sink.emitCompleteSegments()

                // Example: 5,000,000 of 10,000,000 bytes gives 50; the multiply is done in Long
                // before dividing.
                val currentProgress = if (totalBytes > 0) ((downloadedBytes * 100) / totalBytes).toInt() else 0
                val now = System.currentTimeMillis()
                val timeDiff = now - lastSpeedCheck
                // Speed is recomputed at most once a second, and the last value is reported
                // between checks; 2,000,000 bytes over 1,250 ms gives 1,600,000 bytes per second.
                if (timeDiff >= 1000) {
                    val bytesDiff = downloadedBytes - lastBytesForSpeed
                    bytesPerSecond = (bytesDiff * 1000) / timeDiff
                    lastBytesForSpeed = downloadedBytes
                    lastSpeedCheck = now
                }

                // Update progress in the repository
                service.downloadRepository.updateProgress(
                    fileId,
                    currentProgress,
                    downloadedBytes,
                    totalBytes,
                    bytesPerSecond,
                    targetFile.absolutePath
                )

                // Update the notification showing current progress
                val lastNotify = service.lastNotifyTimes[fileId] ?: 0L
                // The repository is updated on every chunk, but the notification is limited to
                // once per second per fileId through the service's shared lastNotifyTimes map.
                if (now - lastNotify > 1000) {
                    DownloadService.showProgressNotification(service, fileName, currentProgress)
                    service.lastNotifyTimes[fileId] = now
                }
            }
            
            // Flushing before close makes targetFile.length() below include every buffered byte.
            sink.flush()
            sink.close()
            source.close()

            val actualSize = targetFile.length()

            // Verify file completeness using content-length
            if (totalBytes > 0 && actualSize < totalBytes) {
                // This exception is caught below and reported with reason "incomplete", and the
                // short file is then deleted.
                throw IOException("Download incomplete: $actualSize of $totalBytes bytes")
            }

            // An APK is detected by either its file extension or the response's package-archive
            // media type.
            val isApk = fileName.lowercase().endsWith(".apk")
                    || mediaType?.toString()?.contains("application/vnd.android.package-archive") == true

            // On a zip signature mismatch the file is deleted and marked failed; the return still
            // passes through the finally block.
            if (isApk && !DownloadService.isZipFile(service, targetFile)) {
                Log.e("DownloadService", "Downloaded file is not a valid APK (magic bytes mismatch): $fileName")
                PostHog.capture(
                    event = "app download failed",
                    properties = mapOf(
                        "file_id" to fileId,
                        "file_name" to fileName,
                        "file_url" to fileUrl,
                        "reason" to "magic_bytes_mismatch",
                        "size_bytes" to actualSize
                    )
                )
                targetFile.delete()
                service.downloadRepository.setStatus(
                    fileId, FileStatus.FAILED, "Downloaded file is corrupted. Please retry."
                )
                service.activeCalls.remove(fileId)
                service.stopIfIdle()
                return
            }

            // The completed size is the file's actual length on disk, not the header-derived
            // total.
            service.downloadRepository.markCompleted(
                fileId = fileId,
                localPath = targetFile.absolutePath,
                totalBytes = actualSize
            )

            service.activeCalls.remove(fileId)
            DownloadService.showProgressNotification(service, "Download complete: $fileName", 100)

            Log.d("DownloadService", "Download completed: $fileName ($actualSize bytes)")
            PostHog.capture(
                event = "app download completed",
                properties = mapOf(
                    "file_id" to fileId,
                    "file_name" to fileName,
                    "file_url" to fileUrl,
                    "size_bytes" to actualSize,
                    "is_apk" to isApk
                )
            )

            // Post-processing for APKs is launched as a coroutine in service.scope, so this
            // callback does not wait for it.
            if (isApk) {
                service.scope.launch {
                    DownloadCompletion(service, fileName, fileId).run()
                }
            }
        } catch (e: Exception) {
            // A cancellation during the read loop keeps the partial file, so a later 206 resume
            // can append to it; any other error deletes the file.
            val msg = e.message ?: ""
            if (msg.contains("Socket closed") || msg.contains("Canceled") || call.isCanceled()) {
                Log.d("DownloadService", "Download paused/canceled: $fileId")
            } else {
                Log.e("DownloadService", "Error writing file: ${e.message}", e)
                // Separates the completeness failure thrown above from other read or write errors
                // in analytics.
                val reason = if ((e.message ?: "").contains("Download incomplete")) "incomplete" else "write_error"
                PostHog.capture(
                    event = "app download failed",
                    properties = mapOf(
                        "file_id" to fileId,
                        "file_name" to fileName,
                        "file_url" to fileUrl,
                        "reason" to reason,
                        "exception" to (e::class.simpleName ?: "Exception"),
                        "message" to (e.message?.take(120) ?: "")
                    )
                )
                // The raw exception message, which may be null, is stored as the failure text.
                service.downloadRepository.setStatus(fileId, FileStatus.FAILED, e.message)
                targetFile.delete()
            }
        } finally {
            // Closing again is harmless after a normal close and releases the file when a read or
            // write threw partway through.
            sink?.close()
            response.close()
            service.activeCalls.remove(fileId)
            service.stopIfIdle()
        }
    }
}
