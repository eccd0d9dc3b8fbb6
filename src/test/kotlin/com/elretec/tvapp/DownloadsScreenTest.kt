/*
 * Drives MainActivity's downloads screen on a 960x540 dp screen. Two APKs are downloaded for real
 * from a StandInServer through DownloadService, and a third is enqueued and paused before any
 * service runs it, so it shows at 0%. The test then switches the filter and checks that Resume,
 * Open and Delete reach the repository, the started services and activities, and the toast.
 */
package com.elretec.tvapp

import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService
import com.elretec.tvapp.stubs.StandInServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.DownloadRepository

/** The downloads screen through the app: two finished downloads and a paused one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
class DownloadsScreenTest {
    companion object {
        private lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer().start() }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @get:Rule(order = 0)
    val fresh = FreshDownloads()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun listsTheDownloadsFiltersThemAndRunsTheirActions() {
        val repo = DownloadRepository.getInstance(app)
        val first = repo.enqueueDownload(server.url + "/files/tiny-player.apk", null, null)
        val second = repo.enqueueDownload(server.url + "/files/free-radio.apk", null, null)
        val service = Robolectric.buildService(DownloadService::class.java).create()
        // One service takes every queued intent until the queue is empty; the downloads then
        // finish off the test thread.
        while (true) service.withIntent(shadowOf(app).nextStartedService ?: break).startCommand(0, 1)
        // Waits up to 20 s until both records are COMPLETED, as read from the repository rather
        // than the screen.
        rule.waitUntil(20_000) { listOf(first, second).all { repo.files[it]?.status == FileStatus.COMPLETED } }
        val paused = repo.enqueueDownload(server.url + "/files/best-notes.apk", null, null)
        repo.pauseDownload(paused)
        // Paused before any service picked up its intent; clearing the queue leaves the Resume
        // click's intent first in line.
        shadowOf(app).clearStartedServices()

        rule.onNodeWithContentDescription("Downloads").performClick()
        rule.onNodeWithText("tiny-player.apk").assertExists()
        rule.onNodeWithText("free-radio.apk").assertExists()
        rule.onNodeWithText("Paused - 0%").assertExists()

        // The Completed filter hides the paused record; All brings it back so that its Resume
        // button can be clicked.
        rule.onNodeWithText("Completed").performClick()
        rule.onNodeWithText("best-notes.apk").assertDoesNotExist()
        rule.onNodeWithText("All").performClick()

        rule.onNodeWithContentDescription("Resume").performClick()
        // Only the paused record has a Resume button, so its id must be the one sent.
        assertEquals(paused, shadowOf(app).nextStartedService.getStringExtra("file_id"))

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Which record the first Open belongs to depends on list order, so only the installer's
        // MIME type is checked.
        rule.onAllNodesWithText("Open")[0].performClick()
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)

        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        rule.waitForIdle()
        // Deleting the first item removes exactly one of the two finished records, whichever was
        // listed first.
        assertEquals(1, listOf(first, second).count { repo.files[it] != null })
        assertEquals("Download deleted", ShadowToast.getTextOfLatestToast())
    }
}
