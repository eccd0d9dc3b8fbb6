/*
 * Starts one file download for a DownloadService. It marks the file as downloading, picks the
 * output file in a downloads subfolder, and asks the server to resume from the bytes already on
 * disk. It then stores the HTTP call in service.activeCalls under fileId and enqueues it with
 * DownloadResponseCallback, which is handed the output file.
 */
package unnamed

import android.os.Build
import android.os.Environment
import android.util.Log
import com.elretec.tvapp.data.api.ApiClient
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService
import java.io.File
import okhttp3.Request

class StartDownloadCoroutine(
    val service: DownloadService,
    val fileId: String,
    val fileName: String,
    val url: String
) {
    suspend fun run() {
        try {
            service.downloadRepository.setStatus(fileId, FileStatus.DOWNLOADING, null)

            // Prepare output directory
            val downloadDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and later the app-specific external downloads folder is used; older
                // versions write to the shared public downloads folder.
                val dir = File(
                    service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "LinkDrop"
                )
                if (!dir.exists()) dir.mkdirs()
                dir
            } else {
                val dir = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "LinkDrop"
                )
                if (!dir.exists()) dir.mkdirs()
                dir
            }

            val outputFile = File(downloadDir, fileName)
            val basePath = downloadDir.canonicalPath + File.separator
            // canonicalPath resolves ".." and links, and the trailing separator also rejects a
            // sibling folder whose name only starts with the download folder's name; "../x" fails
            // here.
            if (!outputFile.canonicalPath.startsWith(basePath)) {
                throw IllegalArgumentException("Invalid file name: $fileName")
            }

            // Check for partial download (resume support)
            var existingBytes = 0L
            if (outputFile.exists()) {
                existingBytes = outputFile.length()
            }

            // If we have an etag and the user is resuming, we should ensure it's the same file.
            val fileData = service.downloadRepository.files[fileId]
            val expectedEtag = fileData?.etag

            val requestBuilder = Request.Builder()
                .url(url)

            // A file already on disk counts as a partial download; for example, 1048576 existing
            // bytes send "Range: bytes=1048576-", while 0 bytes send no Range header.
            if (existingBytes > 0) {
                requestBuilder.addHeader("Range", "bytes=$existingBytes-")
                // If-Range makes the server return the whole file instead of the range when the
                // stored etag no longer matches.
                if (!expectedEtag.isNullOrBlank()) {
                    requestBuilder.addHeader("If-Range", expectedEtag)
                }
                Log.d("DownloadService", "Resuming download from $existingBytes bytes: $fileName (etag=$expectedEtag)")
            }

            val request = requestBuilder.build()

            val client = ApiClient.downloadClient
            val call = client.newCall(request)
            service.activeCalls[fileId] = call

            call.enqueue(
                DownloadResponseCallback(
                    service,
                    fileId,
                    fileName,
                    url,
                    outputFile
                )
            )

        } catch (e: Exception) {
            val msg = e.message ?: ""
            // A message containing "Socket closed" or "Canceled" leaves the status unchanged; any
            // other failure, including one with a null message, is marked FAILED.
            if (msg.contains("Socket closed") || msg.contains("Canceled")) {
                Log.d("DownloadService", "Download job interrupted: $fileId")
            } else {
                Log.e("DownloadService", "Download error: ${e.message}", e)
                service.downloadRepository.setStatus(fileId, FileStatus.FAILED, e.message)
            }

            service.activeCalls.remove(fileId)
            service.stopIfIdle()
        }
    }
}
