/*
 * Keeps the app's download records, keyed by id, in a synchronized map. It starts and stops
 * DownloadService by intents. Each change goes into files, and publishState then copies the map
 * into the state flow. Most changes also call persistFiles, which writes the whole map as JSON to
 * DataStore on the IO scope. At construction, the stored records are loaded under persistLock
 * before any write may run. getInstance hands out one shared instance.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log

import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService

import java.io.File
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DownloadRepository(val context: Context) {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and
     * Dispatchers.IO keeps the DataStore reads and writes off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val gson = Gson()
    val store = DownloadStore(context)

    /**
     * Holds an immutable copy of files that publishState replaces. StateFlow skips a value equal
     * to the current one, so a change that leaves every record equal emits nothing.
     */
    private val stateFlow = MutableStateFlow<Map<String, FileItem>>(emptyMap())
    val state: StateFlow<Map<String, FileItem>> = stateFlow.asStateFlow()

    /** Download threads change records while the IO scope reads them, so every access locks. */
    val files: MutableMap<String, FileItem> = Collections.synchronizedMap(LinkedHashMap())

    /** The records as a list, for the downloads screen and the file cards. */
    val downloads: StateFlow<List<FileItem>> = state.map { it.values.toList() }
        .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Held by the load and by each write, so writes wait for the stored records and land in turn. */
    private val persistLock = Mutex()

    init {
        // Started on this thread, so the load holds the lock before any write can ask for it.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            persistLock.withLock { loadPersistedFiles() }
        }
    }

    val storeState = store.state

    /**
     * Load persisted files from DataStore
     */
    private suspend fun loadPersistedFiles() {
        try {
            // first() takes a single snapshot of the preferences and stops collecting, so later
            // DataStore changes are never read back into files.
            val preferences = context.filesDataStore.data.first()
            val json = preferences[PERSISTED_FILES_KEY]

            if (!json.isNullOrBlank()) {
                val type = object : TypeToken<Map<String, FileItem>>() {}.type
                val loaded: Map<String, FileItem> = gson.fromJson(json, type)

                // Records enqueued while the load ran are kept over their stored copies.
                synchronized(files) {
                    val added = files.toMap()
                    files.clear()
                    files.putAll(loaded)
                    // Loaded records go in first and added ones overwrite them. For example, a
                    // stored PAUSED record 42 and a newly enqueued PENDING record 42 end up as the
                    // PENDING one, in its stored position.
                    files.putAll(added)

                    // Mark any in-progress downloads as paused
                    files.forEach { (id, item) ->
                        if (id !in added && (item.status == FileStatus.DOWNLOADING || item.status == FileStatus.PENDING)) {
                            files[id] = item.copy(status = FileStatus.PAUSED)
                        }
                    }
                }

                // The PAUSED marks are published, but they reach DataStore only with the next
                // persistFiles.
                publishState()
                Log.d(TAG, "Loaded ${files.size} files from storage")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading persisted files: ${e.message}", e)
        }
    }

    /**
     * Persist files to DataStore
     */
    private fun persistFiles() {
        // Returns at once. The write runs later on the IO scope, and its failures are only logged.
        scope.launch {
            try {
                // The whole map is written as one JSON string keyed by id, replacing the previous
                // value. Under the lock, a later write also reads the map later.
                persistLock.withLock {
                    // The copy is taken inside synchronized(files) because iterating a
                    // synchronized map is not guarded by the map itself.
                    val json = gson.toJson(synchronized(files) { files.toMap() })
                    context.filesDataStore.edit { preferences ->
                        preferences[PERSISTED_FILES_KEY] = json
                    }
                }
                Log.d(TAG, "Persisted ${files.size} files")
            } catch (e: Exception) {
                Log.e(TAG, "Error persisting files: ${e.message}", e)
            }
        }
    }

    /**
     * Returns the id the caller should track. For an existing record with the same URL, this may
     * differ from the id computed here.
     */
    fun enqueueDownload(url: String, suggestedFileName: String?, forcedId: String?): String {
        val safeFileName = suggestedFileName ?: try {
            val decodedUrl = URLDecoder.decode(url, "UTF-8")
            val rawName = decodedUrl.substringAfterLast('/').substringBefore('?')
            val base = if (rawName.isBlank()) "download_${System.currentTimeMillis()}" else rawName
            if (url.lowercase().endsWith(".apk") && !base.endsWith(".apk")) "$base.apk" else base
        } catch (e: Exception) {
            "download_${System.currentTimeMillis()}"
        }

        // A given name also gains .apk when the URL ends in .apk, so a suggested Player with
        // .../p.apk becomes Player.apk.
        val finalFileName = if (url.lowercase().endsWith(".apk") && !safeFileName.endsWith(".apk")) {
            "$safeFileName.apk"
        } else {
            safeFileName
        }

        // Without a forcedId, the same URL always maps to the same id (a hashCode string, possibly
        // negative), so repeated calls find the first record. A blank URL gets a random UUID.
        val id = forcedId ?: if (url.isNotBlank()) {
            url.hashCode().toString()
        } else {
            UUID.randomUUID().toString()
        }

        val existing = files[id] ?: files.values.find { it.url == url }

        if (existing == null) {
            val downloadDir = getDownloadDirectory()
            val candidateFile = File(downloadDir, finalFileName)
            // When there is no record, a leftover file with the same name is removed so the new
            // download starts from zero. A name like ../x resolves outside the directory and is
            // left alone.
            if (isWithinDirectory(downloadDir, candidateFile) && candidateFile.exists()) {
                Log.d(TAG, "Deleting orphaned file: $finalFileName")
                candidateFile.delete()
            }
        }

        if (existing != null) {
            // COMPLETED and in-progress records are returned as they are, and PAUSED ones are
            // restarted. FAILED or CANCELLED ones are dropped, so a fresh record replaces them
            // below.
            when (existing.status) {
                FileStatus.COMPLETED -> {
                    Log.d(TAG, "File already downloaded: $finalFileName")
                    return existing.id
                }
                FileStatus.DOWNLOADING, FileStatus.PENDING -> {
                    Log.d(TAG, "Download already in progress for: $finalFileName")
                    return existing.id
                }
                FileStatus.PAUSED -> {
                    Log.d(TAG, "Resuming paused download for: $finalFileName")
                    resumeDownload(existing.id)
                    return existing.id
                }
                FileStatus.FAILED, FileStatus.CANCELLED -> {
                    files.remove(existing.id)
                }
                else -> {}
            }
        }

        // A new record starts PENDING, with its MIME type taken from the file name, and replaces
        // anything stored under id.
        files[id] = FileItem(
            id = id,
            url = url,
            fileName = finalFileName,
            status = FileStatus.PENDING,
            mimeType = getMimeType(finalFileName)
        )
        publishState()
        persistFiles()

        startDownloadService(id, url, finalFileName)
        return id
    }

    /**
     * Restarts only PAUSED or FAILED records and ignores unknown ids. The record goes back to
     * PENDING with its error cleared and its other stored fields kept.
     */
    fun resumeDownload(fileId: String) {
        val item = files[fileId] ?: return
        if (item.status == FileStatus.PAUSED || item.status == FileStatus.FAILED) {
            startDownloadService(fileId, item.url, item.fileName)
            setStatus(fileId, FileStatus.PENDING, null)
        }
    }

    /**
     * Stops the running call through the service (its cancel only ends the call) and keeps the
     * partial file, so resumeDownload continues it with a Range request.
     */
    fun pauseDownload(fileId: String) {
        val item = files[fileId] ?: return
        // Only DOWNLOADING or PENDING records are paused. The PAUSED status is persisted, so it
        // survives a restart.
        if (item.status == FileStatus.DOWNLOADING || item.status == FileStatus.PENDING) {
            context.startService(Intent(context, DownloadService::class.java).apply {
                action = "com.elretec.tvapp.CANCEL_DOWNLOAD"
                putExtra("file_id", fileId)
            })
            setStatus(fileId, FileStatus.PAUSED, null)
        }
    }

    fun retryDownload(fileId: String) {
        val item = files[fileId] ?: return
        // Applies only to FAILED records. Passing fileId as forcedId, together with the stored
        // name, makes enqueueDownload find this record, drop it and queue a new PENDING one under
        // the same id.
        if (item.status == FileStatus.FAILED) {
            enqueueDownload(item.url, item.fileName, fileId)
        }
    }

    private fun startDownloadService(fileId: String, url: String, fileName: String) {
        val serviceIntent = Intent(context, DownloadService::class.java).apply {
            action = "com.elretec.tvapp.START_DOWNLOAD"
            putExtra("file_id", fileId)
            putExtra("url", url)
            putExtra("file_name", fileName)
        }
        // From API 26, a start from the background needs startForegroundService, and the service
        // must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }

    /**
     * Progress is published but not persisted, so after a restart the stored record shows the
     * values from its last persisted change.
     */
    fun updateProgress(fileId: String, progress: Int, downloadedBytes: Long, totalBytes: Long, speed: Long, localPath: String?) {
        val item = files[fileId] ?: return
        files[fileId] = item.copy(
            status = FileStatus.DOWNLOADING,
            progress = progress,
            downloadedBytes = downloadedBytes,
            totalBytes = totalBytes,
            speed = speed,
            localPath = localPath ?: item.localPath,
            updatedAt = System.currentTimeMillis()
        )
        publishState()
    }

    /**
     * Passing no error clears any earlier error.
     */
    fun setStatus(fileId: String, status: FileStatus, error: String? = null) {
        val item = files[fileId] ?: return
        files[fileId] = item.copy(
            status = status,
            error = error,
            updatedAt = System.currentTimeMillis()
        )
        publishState()
        persistFiles()
    }

    fun markCompleted(fileId: String, localPath: String, totalBytes: Long) {
        val item = files[fileId] ?: return
        files[fileId] = item.copy(
            localPath = localPath,
            status = FileStatus.COMPLETED,
            progress = 100,
            downloadedBytes = totalBytes,
            totalBytes = totalBytes,
            updatedAt = System.currentTimeMillis()
        )
        publishState()
        persistFiles()
    }

    fun getDownloadDirectory(): File {
        // From Android 10, the app-specific Downloads folder is used, which needs no storage
        // permission. Older versions use the shared Downloads folder.
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "LinkDrop")
        } else {
            @Suppress("DEPRECATION")
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LinkDrop")
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun deleteFile(fileId: String): Boolean {
        val item = files[fileId] ?: return false
        // Starts as true, so a record with no path or a missing file counts as deleted. The record
        // is removed even when file.delete() fails.
        var deleted = true
        item.localPath?.let {
            val file = File(it)
            if (file.exists()) {
                deleted = file.delete()
            }
        }
        Log.d(TAG, "Deleted file for $fileId: $deleted")
        files.remove(fileId)
        publishState()
        persistFiles()
        return deleted
    }

    /** The APK waiting for the install-unknown-apps permission. */
    val pendingInstall = MutableStateFlow<String?>(null)

    fun installApk(fileId: String): Boolean {
        val item = files[fileId] ?: return false
        val path = item.localPath ?: return false

        return try {
            val file = File(path)
            // A missing file marks the record FAILED, which lets retryDownload fetch it again.
            if (!file.exists()) {
                setStatus(fileId, FileStatus.FAILED, "File not found")
                return false
            }

            // Without the install-unknown-apps permission the install waits in pendingInstall:
            // InstallPermissionDialog asks for it and installs once it is granted.
            if (!canInstallPackages(context)) {
                pendingInstall.value = fileId
                return false
            }

            // The authority must match a FileProvider declared in the manifest as
            // packageName.provider; otherwise getUriForFile throws and the catch returns false.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK is needed because the context may not be an Activity. The read grant
                // lets the installer open the content URI.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Log.e(TAG, "Error installing APK: ${e.message}", e)
            false
        }
    }

    /**
     * An APK goes to the installer; any other file opens in a viewer through the FileProvider.
     */
    fun openFile(fileId: String): Boolean {
        val item = files[fileId] ?: return false
        val path = item.localPath ?: return false
        // The APK check uses the file name and ignores case, so a .APK file also goes to
        // installApk.
        if (item.fileName.lowercase().endsWith(".apk")) return installApk(fileId)
        return try {
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", File(path))
            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, item.mimeType ?: getMimeType(item.fileName))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            true
        } catch (e: Exception) {
            Log.e(TAG, "Error opening file: ${e.message}", e)
            false
        }
    }

    /**
     * Cancel all active downloads
     */
    fun cancelAll() {
        Log.d(TAG, "Canceling all downloads")
        // Ids are collected first because cancelDownload removes records, which would break an
        // iteration over the live map.
        val activeFileIds = files.values.filter { it.canCancel }.map { it.id }
        activeFileIds.forEach { fileId ->
            cancelDownload(fileId)
        }
    }

    /**
     * Cancel a specific download
     */
    fun cancelDownload(fileId: String) {
        // May be null. The cancel intent is still sent, and the removal is then a no-op.
        val item = files[fileId]

        // Stop the download service for this file
        val serviceIntent = Intent(context, DownloadService::class.java).apply {
            action = "com.elretec.tvapp.CANCEL_DOWNLOAD"
            putExtra("file_id", fileId)
        }
        context.startService(serviceIntent)

        // Delete partial file if exists
        item?.localPath?.let { path ->
            val file = File(path)
            // Unlike pauseDownload, this deletes the partial file, so nothing is left to resume.
            if (file.exists()) {
                val deleted = file.delete()
                Log.d(TAG, "Deleted partial file for $fileId: $deleted")
            }
        }

        // Remove from files map
        files.remove(fileId)
        publishState()
        persistFiles()
    }

    private fun publishState() {
        // Copied under the map's lock so collectors get a snapshot that later writes cannot
        // change.
        stateFlow.value = synchronized(files) { files.toMap() }
    }

    private fun isWithinDirectory(dir: File, file: File): Boolean {
        return try {
            val basePath = dir.canonicalFile.path
            // Canonical paths resolve .. and symbolic links. The trailing separator stops
            // /d/LinkDrop2/x from matching /d/LinkDrop, and the directory itself never counts as
            // inside.
            file.canonicalFile.path.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    fun updateEtag(fileId: String, etag: String?) {
        // Null, blank or unchanged ETags write nothing. A new ETag is persisted but not published.
        if (etag == null || etag.isBlank()) return
        val item = files[fileId] ?: return
        if (item.etag == etag) return
        files[fileId] = item.copy(etag = etag)
        persistFiles()
    }

    companion object {
        private const val TAG = "DownloadRepository"
        val PERSISTED_FILES_KEY = stringPreferencesKey("download_files")

        @Volatile
        private var INSTANCE: DownloadRepository? = null

        /**
         * Get the singleton instance of DownloadRepository
         */
        fun getInstance(context: Context): DownloadRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DownloadRepository(context.applicationContext).also { INSTANCE = it }
            }
        }

        fun getMimeType(filename: String): String {
            val lower = filename.lowercase()
            if (lower.endsWith(".apk")) return "application/vnd.android.package-archive"
            // Only the text after the last dot counts: Movie.MKV gives video/x-matroska, and a
            // name with no dot gives application/octet-stream.
            return when (filename.substringAfterLast('.', "").lowercase()) {
                "apk" -> "application/vnd.android.package-archive"
                "mp4" -> "video/mp4"
                "mkv" -> "video/x-matroska"
                "zip" -> "application/zip"
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "pdf" -> "application/pdf"
                "txt" -> "text/plain"
                "html" -> "text/html"
                else -> "application/octet-stream"
            }
        }
    }
}
