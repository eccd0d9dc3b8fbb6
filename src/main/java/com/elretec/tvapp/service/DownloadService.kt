package com.elretec.tvapp.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.Call
import unnamed.DownloadRepository
import unnamed.StartDownloadCoroutine

/**
 * Runs the downloads DownloadRepository asks for: START_DOWNLOAD (file_id, url, file_name) starts
 * StartDownloadCoroutine, CANCEL_DOWNLOAD ends that file's call (the repository handles the file
 * and the record).
 */
class DownloadService : Service() {

    lateinit var downloadRepository: DownloadRepository
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The running call of each file id; written from OkHttp threads. */
    val activeCalls: MutableMap<String, Call> = ConcurrentHashMap()

    /** The time of the last progress notification of each file id. */
    val lastNotifyTimes: MutableMap<String, Long> = ConcurrentHashMap()

    /** The "Notifications" setting, followed while the service runs. */
    @Volatile
    var notificationsEnabled = false

    override fun onCreate() {
        super.onCreate()
        downloadRepository = DownloadRepository.getInstance(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        scope.launch {
            downloadRepository.store.notificationsEnabled.collect { notificationsEnabled = it }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val fileId = intent?.getStringExtra("file_id")
        when (intent?.action) {
            "com.elretec.tvapp.START_DOWNLOAD" -> {
                val url = intent.getStringExtra("url")
                val fileName = intent.getStringExtra("file_name")
                // Started with startForegroundService, so it must go to the foreground.
                startForeground(NOTIFICATION_ID, buildNotification(fileName ?: "Downloading", 0))
                if (fileId != null && url != null && fileName != null) {
                    scope.launch { StartDownloadCoroutine(this@DownloadService, fileId, fileName, url).run() }
                }
            }
            "com.elretec.tvapp.CANCEL_DOWNLOAD" -> {
                fileId?.let { activeCalls.remove(it)?.cancel() }
                stopIfIdle()
            }
            else -> stopIfIdle()
        }
        return START_NOT_STICKY
    }

    fun stopIfIdle() {
        if (activeCalls.isEmpty()) {
            val keep = if (notificationsEnabled) ServiceCompat.STOP_FOREGROUND_DETACH else ServiceCompat.STOP_FOREGROUND_REMOVE
            ServiceCompat.stopForeground(this, keep)
            stopSelf()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun buildNotification(text: String, progress: Int) =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("Downloads")
            .setContentText(text)
            .setProgress(100, progress, false)
            .setOnlyAlertOnce(true)
            .build()

    companion object {
        private const val CHANNEL_ID = "downloads"
        const val NOTIFICATION_ID = 1001

        /** Shown only while the "Notifications" setting is on. */
        fun showProgressNotification(service: DownloadService, text: String, progress: Int) {
            if (!service.notificationsEnabled) return
            service.getSystemService(NotificationManager::class.java)
                ?.notify(NOTIFICATION_ID, service.buildNotification(text, progress))
        }

        /** An APK is a zip archive: its first four bytes are "PK\u0003\u0004". */
        fun isZipFile(service: DownloadService, file: File): Boolean {
            val head = ByteArray(4)
            val read = file.inputStream().use { it.read(head) }
            return read == 4 && head.contentEquals(byteArrayOf(0x50, 0x4B, 0x03, 0x04))
        }
    }
}
