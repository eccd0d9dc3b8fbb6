/*
 * Robolectric tests of DownloadRepository, DownloadViewModel, DownloadCompletion and the
 * install-permission dialog in MainActivity, on a 960x540 dp screen. FreshDownloads has rule order
 * 0, so the store is emptied and the DownloadRepository singleton dropped before the activity rule
 * launches the activity. Records are made straight through the repository, with no download run.
 * Started services and activities are not run: they are read back from Robolectric's shadow queues
 * to see what each action asked Android to do.
 */
package com.elretec.tvapp

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DownloadCompletion
import unnamed.DownloadRepository
import unnamed.DownloadViewModel
import unnamed.LibraryRepository
import unnamed.RepositoryActionLambda
import java.io.File

/** The rules the downloads screen rests on: bulk actions, restart, auto-install, permission. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
class DownloadManageTest {
    @get:Rule(order = 0)
    val fresh = FreshDownloads()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, not a stored value, so each use calls getInstance again and gets the instance
     * bound to this test's Application.
     */
    private val repo get() = DownloadRepository.getInstance(app)

    /**
     * Polls every 50 ms for up to 5 s, then asserts once more, so a check that never turns true
     * fails as a plain assertion.
     */
    private fun eventually(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(check())
    }

    /** A finished APK record with its file in the download folder, as DownloadResponseCallback leaves it. */
    private fun completedApk(name: String): String {
        val id = repo.enqueueDownload("http://127.0.0.1/files/$name", name, null)
        // The bytes are fixed, so the file exists with a known length that markCompleted records.
        val file = File(repo.getDownloadDirectory(), name).apply { writeBytes(byteArrayOf(0x50, 0x4B, 3, 4, 0)) }
        repo.markCompleted(id, file.absolutePath, file.length())
        return id
    }

    @Test
    fun bulkActionsResumePausedRetryFailedAndCancelOnlyRunningOnes() {
        val paused = repo.enqueueDownload("http://127.0.0.1/files/bulk-a.apk", "bulk-a.apk", "bulk-a")
        repo.pauseDownload(paused)
        val failed = repo.enqueueDownload("http://127.0.0.1/files/bulk-b.apk", "bulk-b.apk", "bulk-b")
        repo.setStatus(failed, FileStatus.FAILED, "Server error. Please try again later.")
        val done = completedApk("bulk-c.apk")
        val vm = DownloadViewModel(repo, LibraryRepository(app))
        // Enqueueing queued service intents of its own; clearing them leaves only those the bulk
        // actions start, in order.
        shadowOf(app).clearStartedServices()

        // With 2 the paused record goes back to PENDING and its id travels in the file_id extra of
        // a started service; with 3 the failed record does the same.
        RepositoryActionLambda(vm, 2)()
        assertEquals(FileStatus.PENDING, repo.files[paused]!!.status)
        assertEquals(paused, shadowOf(app).nextStartedService.getStringExtra("file_id"))
        RepositoryActionLambda(vm, 3)()
        assertEquals(FileStatus.PENDING, repo.files[failed]!!.status)
        assertEquals(failed, shadowOf(app).nextStartedService.getStringExtra("file_id"))

        // With 1 both unfinished records are removed, while the completed one keeps its status and
        // its file on disk.
        RepositoryActionLambda(vm, 1)()
        assertNull(repo.files[paused])
        assertNull(repo.files[failed])
        assertEquals(FileStatus.COMPLETED, repo.files[done]!!.status)
        assertTrue(File(repo.files[done]!!.localPath!!).exists())
    }

    @Test
    fun afterARestartInProgressDownloadsComeBackPausedAndNoRecordIsLost() {
        val id = repo.enqueueDownload("http://127.0.0.1/files/restart.apk", "restart.apk", null)
        assertEquals(FileStatus.PENDING, repo.files[id]!!.status)
        // Each poll builds a new DownloadRepository, as after a restart, and gives it 300 ms to
        // read the stored records; the record left PENDING must come back PAUSED.
        eventually { DownloadRepository(app).let { Thread.sleep(300); it.files[id]?.status == FileStatus.PAUSED } }

        // A download enqueued before the stored records are read keeps them, in memory and on disk.
        val restarted = DownloadRepository(app)
        // Called right after construction, while the stored records may still be loading, so
        // neither set may overwrite the other.
        val early = restarted.enqueueDownload("http://127.0.0.1/files/early.apk", "early.apk", null)
        eventually { restarted.files.keys.containsAll(listOf(id, early)) }
        eventually { DownloadRepository(app).let { Thread.sleep(300); it.files.keys.containsAll(listOf(id, early)) } }

        // Changes are stored in the order they were made: the last one is what a restart reads.
        for (i in 1..200) { restarted.setStatus(early, FileStatus.FAILED, "try $i"); if (i % 10 == 0) Thread.sleep(1) }
        // After 200 quick status changes, a restart must read the error of the last one, "try
        // 200", not an earlier one stored late.
        eventually { DownloadRepository(app).let { Thread.sleep(300); it.files[early]?.error == "try 200" } }
    }

    @Test
    fun autoInstallOpensTheInstallerOnlyWhenOn() {
        // Installs are allowed here, so the outcome depends only on the auto-install setting.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        val id = completedApk("auto.apk")
        runBlocking { repo.store.setAutoInstallEnabled(false) }
        runBlocking { DownloadCompletion(service, "auto.apk", id).run() }
        // With auto-install off, the finished download opens nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        runBlocking { repo.store.setAutoInstallEnabled(true) }
        runBlocking { DownloadCompletion(service, "auto.apk", id).run() }
        // With it on, the installer is an ACTION_VIEW intent carrying the APK MIME type.
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
    }

    @Test
    fun withoutThePermissionTheDialogComesFirstAndTheInstallGoesOnAfterResume() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val id = completedApk("perm.apk")
        // Without permission installApk returns false and starts no installer; the activity's
        // dialog is expected instead.
        assertFalse(repo.installApk(id))
        assertNull(shadowOf(app).nextStartedActivity)

        rule.waitForIdle()
        rule.onNodeWithText("Permission Required").assertExists()
        rule.onNodeWithText("Open Settings").performClick()
        // The button sends the user to the unknown-sources settings screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // STARTED then RESUMED replays a return from settings; with the permission now granted,
        // the pending install must go on by itself.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // The installer may start after the resume returns, so the test waits up to 5 s for it.
        rule.waitUntil(5_000) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
        rule.onNodeWithText("Permission Required").assertDoesNotExist()
    }
}
