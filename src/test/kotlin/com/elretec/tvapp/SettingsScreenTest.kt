/*
 * UI tests for the Settings screen: the About links, the two stored toggles, and Reset App Data.
 * Each instance calls newProcess after starting StandInServer and before the compose rule launches
 * the activity, so DownloadRepository's singleton and the DataStores don't carry over from earlier
 * tests. closeNotificationPopup runs before each test so no popup hides Settings. The reset test
 * fills every store and finishes a real download through DownloadService, then checks that the
 * reset empties all of them, deletes the file, kills the process and starts MainActivity again.
 */
package com.elretec.tvapp

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.os.Process
import androidx.compose.ui.test.hasText
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService
import com.elretec.tvapp.stubs.StandInServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import org.junit.After
import org.junit.Before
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
import org.robolectric.shadows.ShadowProcess
import unnamed.DownloadRepository
import unnamed.DownloadStore
import unnamed.LibraryRepository
import unnamed.NotificationRepository
import unnamed.filesDataStore
import unnamed.libraryDataStore
import unnamed.notificationDataStore

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class SettingsScreenTest {
    /**
     * The order matters: the server URL is set first, then the cached singletons are dropped, then
     * the rule creates a fresh activity.
     */
    private val server = StandInServer().start().also { System.setProperty("tvapp.server", it.url) }.also { newProcess() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tvapp.server")
    }

    @Before
    fun closePopup() = rule.closeNotificationPopup()

    private fun openSettings() {
        // As with the remote: focusing the sidebar item opens its section.
        rule.onNodeWithContentDescription("Settings").performSemanticsAction(SemanticsActions.RequestFocus)
        // The version text appearing shows that Settings has rendered.
        waitFor { rule.onAllNodes(hasText("1.0.14")).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun waitFor(condition: () -> Boolean) = rule.waitFor(condition)

    @Test
    fun showsAboutAndTheLinksOpenTheBrowser() {
        openSettings()
        rule.onNodeWithText("1.0.14").performScrollTo().assertIsDisplayed()
        // This update line is built from the server's version data and download link, so it shows
        // the update check reached the server.
        waitFor { rule.onAllNodes(hasText("v16 - ${server.url}/files/update.apk available!")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Mobile").performScrollTo().assertIsDisplayed()
        // nextStartedActivity takes each intent off the queue, so the second link checks its own
        // intent.
        for ((label, url) in listOf("Official Website" to "https://website.example", "Contact Support" to "https://website.example/contact")) {
            rule.onNodeWithText(label).performScrollTo().performClick()
            val intent = shadowOf(rule.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun togglesAreStoredAndReadBackAfterARestart() {
        // The starting values are read first, so the test holds whatever the defaults are.
        val store = DownloadRepository.getInstance(rule.activity.applicationContext).store
        val autoInstall = runBlocking { store.autoInstallEnabled.first() }
        val notifications = runBlocking { store.notificationsEnabled.first() }
        openSettings()
        rule.onNodeWithText("Auto-install APKs").performScrollTo().performClick()
        rule.onNodeWithText("Show download progress notifications").performScrollTo().performClick()
        // The clicks write asynchronously; the wait ends only when both stored values have
        // flipped.
        waitFor { runBlocking { store.autoInstallEnabled.first() != autoInstall && store.notificationsEnabled.first() != notifications } }

        // After recreate, the rows must show the flipped values, read back from storage.
        rule.activityRule.scenario.recreate()
        openSettings()
        val autoRow = rule.onNodeWithText("Auto-install APKs").performScrollTo()
        // A value that started true must now show off, and a value that started false must show
        // on.
        if (autoInstall) autoRow.assertIsOff() else autoRow.assertIsOn()
        val notificationsRow = rule.onNodeWithText("Show download progress notifications").performScrollTo()
        if (notifications) notificationsRow.assertIsOff() else notificationsRow.assertIsOn()
    }

    @Test
    fun resetAppDataClearsEveryStoreAndRestarts() {
        val context = rule.activity.applicationContext
        val downloads = DownloadRepository.getInstance(context)
        // await runs these suspend calls off the main thread while idling it, so DataStore edits
        // started there can finish.
        rule.await {
            LibraryRepository(context).loadLibraryResult("firestick").getOrThrow()
            NotificationRepository(context).markAllRead(1L)
            downloads.store.setAutoInstallEnabled(false)
            downloads.store.setNotificationsEnabled(true)
        }
        // Enqueueing only asks Android to start the service; the intent is captured next.
        val id = downloads.enqueueDownload(server.url + "/files/tiny-player.apk", null, null)
        // generateSequence drains the started services until the START_DOWNLOAD one; first throws
        // if none was started.
        val started = generateSequence { shadowOf(rule.activity.application).nextStartedService }
            .first { it.action == "com.elretec.tvapp.START_DOWNLOAD" }
        // Robolectric does not run started services itself, so the captured intent is fed to a
        // service built by hand.
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        waitFor { downloads.state.value[id]?.status == FileStatus.COMPLETED }
        // The path is kept so the file can be checked as deleted after the reset.
        val file = File(downloads.state.value[id]!!.localPath!!)

        openSettings()
        // Clears earlier kill records, so wasKilled reflects only this reset.
        ShadowProcess.clearKilledProcesses()
        rule.onNodeWithText("Reset App Data").performScrollTo().performClick()
        // The restart waits for the resets: Android ends the process (Process.killProcess).
        waitFor { ShadowProcess.wasKilled(Process.myPid()) }

        // The in-memory download state is emptied, not just the stored records.
        assertEquals(emptyMap<String, Any>(), downloads.state.value)
        assertFalse(file.exists())
        rule.await {
            assertEquals(emptyMap<Any, Any>(), context.libraryDataStore.data.first().asMap())
            assertEquals(emptyMap<Any, Any>(), context.notificationDataStore.data.first().asMap())
            val downloadPrefs = context.filesDataStore.data.first()
            assertNull(downloadPrefs[DownloadStore.autoResume])
            assertNull(downloadPrefs[DownloadStore.notifications])
            // cancelAll may still write its empty list after the reset removed the records.
            assertTrue(downloadPrefs[DownloadRepository.PERSISTED_FILES_KEY] in listOf(null, "{}"))
        }
        // Android restarts the app from its launch intent in a new process.
        val restart = shadowOf(rule.activity).nextStartedActivity
        // The restart targets MainActivity and clears the existing task.
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
