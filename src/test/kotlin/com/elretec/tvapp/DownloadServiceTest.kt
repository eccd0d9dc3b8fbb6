/*
 * Runs real downloads from a StandInServer shared by the whole class through DownloadService, and
 * compares the result in the repository's download folder with the bytes of
 * stubs/data/files/tiny-player.apk. Enqueueing only queues a START_DOWNLOAD service intent:
 * runStartedServices hands every queued intent to one service, and waitFor polls the record's
 * status while the transfer finishes off the test thread. FreshDownloads empties the store and the
 * singleton before each test.
 */
package com.elretec.tvapp

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService
import com.elretec.tvapp.stubs.StandInServer
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.DownloadRepository
import java.io.File

/** A download through DownloadService from the stand-in, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    companion object {
        private lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer().start() }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @get:Rule
    val fresh = FreshDownloads()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val repo get() = DownloadRepository.getInstance(app)
    /**
     * The exact content the server sends, read once per test instance.
     */
    private val served = File("stubs/data/files/tiny-player.apk").readBytes()
    private val url get() = server.url + "/files/tiny-player.apk"

    /** What Android does with the started intents: one service gets them all. */
    private fun runStartedServices() {
        val service = Robolectric.buildService(DownloadService::class.java).create()
        // Drains the queue: each intent is given to the same service with flags 0 and startId 1,
        // and the loop stops at the first null.
        while (true) service.withIntent(shadowOf(app).nextStartedService ?: break).startCommand(0, 1)
    }

    private fun waitFor(id: String, vararg status: FileStatus) {
        val end = System.currentTimeMillis() + 20_000
        // Polls every 50 ms for up to 20 s; the final assert puts the record in its message, so a
        // failure shows its status and error.
        while (repo.files[id]?.status !in status && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue("${repo.files[id]}", repo.files[id]?.status in status)
    }

    @Test
    fun aFileDownloadsThroughTheServiceIntoTheDownloadFolder() {
        // With no name given, the file is named after the URL's last path segment, as the folder
        // check below shows.
        val id = repo.enqueueDownload(url, null, null)
        // peek leaves the intent queued for runStartedServices.
        assertEquals("com.elretec.tvapp.START_DOWNLOAD", shadowOf(app).peekNextStartedService().action)
        runStartedServices()
        waitFor(id, FileStatus.COMPLETED)
        val file = File(repo.files[id]!!.localPath!!)
        assertEquals(File(repo.getDownloadDirectory(), "tiny-player.apk"), file)
        assertArrayEquals(served, file.readBytes())
    }

    @Test
    fun aPausedDownloadKeepsItsPartAndResumesWithARangeRequest() {
        val id = repo.enqueueDownload(url, null, null)
        repo.pauseDownload(id)
        assertEquals(FileStatus.PAUSED, repo.files[id]!!.status)
        // The stand-in's file is too small to pause in flight: the call is left out and the part on
        // disk stands for what it had written.
        shadowOf(app).clearStartedServices()
        // The first 200 bytes of the served file, as a pause after 200 bytes would leave them.
        val part = File(repo.getDownloadDirectory(), "tiny-player.apk").apply { writeBytes(served.copyOf(200)) }

        repo.resumeDownload(id)
        runStartedServices()
        waitFor(id, FileStatus.COMPLETED)
        assertArrayEquals(served, part.readBytes())
        // The service's log line shows that it sent a range request and got a 206 partial
        // response.
        assertTrue(ShadowLog.getLogsForTag("DownloadService").any { "Code 206, IsResume: true" in it.msg })
    }

    @Test
    fun aResumedApkThatIsNotAZipIsRefusedAndARangePastTheEndClearsTheFile() {
        val id = repo.enqueueDownload(url, null, null)
        repo.pauseDownload(id)
        shadowOf(app).clearStartedServices()
        // 200 zero bytes: the resumed file fails the check, the record fails and the file is
        // deleted.
        val part = File(repo.getDownloadDirectory(), "tiny-player.apk").apply { writeBytes(ByteArray(200)) }
        repo.resumeDownload(id)
        runStartedServices()
        waitFor(id, FileStatus.FAILED)
        assertEquals("Downloaded file is corrupted. Please retry.", repo.files[id]!!.error)
        assertFalse(part.exists())

        // A part 10 bytes longer than the whole file asks for a range past the end, which fails
        // with its own error and also deletes the file.
        part.writeBytes(ByteArray(served.size + 10))
        repo.resumeDownload(id)
        runStartedServices()
        waitFor(id, FileStatus.FAILED)
        assertEquals("Download error. File cleared, please retry.", repo.files[id]!!.error)
        assertFalse(part.exists())
    }

    @Test
    fun theSameUrlGivesTheSameRecord() {
        val id = repo.enqueueDownload(url, null, null)
        shadowOf(app).clearStartedServices()
        // The second enqueue of the same URL returns the first id, ignores the new name and id,
        // and starts no service.
        assertEquals(id, repo.enqueueDownload(url, "other-name.apk", "other-id"))
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(1, repo.files.values.count { it.url == url })
    }
}
