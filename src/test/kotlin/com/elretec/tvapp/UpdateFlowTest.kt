package com.elretec.tvapp

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToLog
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus
import com.elretec.tvapp.service.DownloadService
import com.elretec.tvapp.stubs.StandInServer
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApkInstallCheck
import unnamed.DownloadRepository
import unnamed.InstallAbortedEvent
import unnamed.NotificationViewModel
import unnamed.UpdateCheckAction
import unnamed.UpdateState
import unnamed.UpdateViewModel

/**
 * Each test is a new app process: DownloadRepository's singleton and the DataStores must not keep
 * the application (its folders and stored data) of an earlier test.
 */
fun newProcess() {
    DownloadRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    for (file in listOf("DownloadStoreKt", "LibraryRepositoryKt", "NotificationStoreKt")) {
        for (field in Class.forName("unnamed.$file").declaredFields.filter { it.name.endsWith("DataStore\$delegate") }) {
            val delegate = field.apply { isAccessible = true }.get(null)
            delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        }
    }
}

/** Polls in real time, idling the main thread, where the view models' flows and DataStore edits resume. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) {
            onRoot().printToLog("waitFor")
            error("condition not met")
        }
        Thread.sleep(20)
        waitForIdle()
    }
}

/**
 * Runs block off the main thread and waits for it while idling the main thread: a DataStore edit
 * the app started there may hold the store until the main thread runs its transform.
 */
fun <T> ComposeTestRule.await(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    waitFor { result.isCompleted }
    return runBlocking { result.await() }
}

/** Waits until the app's start has decided on the notification popup, and closes the popup. */
fun AndroidComposeTestRule<*, MainActivity>.closeNotificationPopup() {
    val vm = ViewModelProvider(activity)[NotificationViewModel::class.java]
    // The start is the one coroutine the view model launches (fetch, popup stored as seen, popup shown).
    waitFor { vm.viewModelScope.coroutineContext.job.children.none() }
    if (vm.notification.value != null) {
        onNodeWithText("Got it, thanks!").performClick()
        waitFor { onAllNodes(hasText("Got it, thanks!")).fetchSemanticsNodes().isEmpty() }
    }
    // The installer may open without asking for the install-unknown-apps setting.
    shadowOf(activity.application.packageManager).setCanRequestPackageInstalls(true)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class UpdateFlowTest {
    /** A copy of stubs/data whose version.json a test may change. */
    private val data = createTempDirectory("stand-in").toFile().also { File("stubs/data").copyRecursively(it) }
    private val server = StandInServer(data).start().also { System.setProperty("tvapp.server", it.url) }.also { newProcess() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val updateViewModel get() = ViewModelProvider(rule.activity)[UpdateViewModel::class.java]

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tvapp.server")
        data.deleteRecursively()
    }

    private fun waitFor(condition: () -> Boolean) = rule.waitFor(condition)

    @Before
    fun closePopup() = rule.closeNotificationPopup()

    @Test
    fun updateAvailableDownloadsAndInstalls() {
        waitFor { updateViewModel.updateAvailable.value }
        rule.onNodeWithContentDescription("Update Available").performClick()
        rule.onNodeWithText("New Version: v16").assertIsDisplayed()
        rule.onNodeWithText("Version 16 is out: faster downloads.").assertIsDisplayed()
        rule.onNodeWithText("Later").performClick()
        assertEquals(0, rule.onAllNodes(hasText("New Version: v16")).fetchSemanticsNodes().size)

        rule.onNodeWithContentDescription("Update Available").performClick()
        rule.onNodeWithText("Update Now").performClick()
        // Android starts the service the repository asked for.
        val started = generateSequence { shadowOf(rule.activity.application).nextStartedService }
            .first { it.action == "com.elretec.tvapp.START_DOWNLOAD" }
        assertEquals(server.url + "/files/update.apk", started.getStringExtra("url"))
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        waitFor { rule.onAllNodes(hasText("Download Complete!")).fetchSemanticsNodes().isNotEmpty() }

        // Installs are allowed (closeNotificationPopup): the installer opens on the downloaded file.
        val app = shadowOf(rule.activity.application)
        while (app.nextStartedActivity != null) Unit
        rule.onNodeWithText("Install Now").performClick()
        waitFor { app.peekNextStartedActivity() != null }
        val installer = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        val update = File(updateViewModel.downloadRepository.state.value["app_update_16"]!!.localPath!!)
        assertEquals("content://com.elretec.tvapp.provider/downloads/${update.name}", installer.dataString)
    }

    @Test
    fun checkComparesWithTheAppsVersionAndReportsAFailure() {
        // The check the app ran at its start is over.
        waitFor { updateViewModel.updateAvailable.value }
        val vm = updateViewModel
        val versionFile = File(data, "version.json")
        for ((served, expected) in listOf(14 to false, 15 to false, 16 to true)) {
            versionFile.writeText("""{"latestVersion": $served, "downloadLink": "/files/update.apk"}""")
            runBlocking { UpdateCheckAction(vm)() }
            assertEquals("served $served", expected, vm.state.value is UpdateState.UpdateAvailableState)
        }
        versionFile.delete()
        runBlocking { UpdateCheckAction(vm)() }
        assertEquals(UpdateState.ErrorState("Failed to check for updates"), vm.state.value)

        // The settings row tells the same.
        rule.onNodeWithContentDescription("Settings").performSemanticsAction(SemanticsActions.RequestFocus)
        waitFor { rule.onAllNodes(hasText("Failed to check for updates")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Failed to check for updates").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun installIsRefusedForAnApkThatIsNotNewer() {
        val vm = updateViewModel
        val apk = File(data, "files/tiny-player.apk")
        val item = FileItem(id = "app_update_16", url = server.url + "/files/tiny-player.apk", fileName = "old.apk",
            status = FileStatus.COMPLETED, localPath = apk.path)
        while (shadowOf(rule.activity.application).nextStartedActivity != null) Unit
        val event = runBlocking {
            val first = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
            ApkInstallCheck(vm, apk.path, item).check()
            first.await()
        }
        assertEquals(InstallAbortedEvent(3), event)
        assertNull(shadowOf(rule.activity.application).nextStartedActivity)

        // The check is against the installed version: below the APK's, the same APK goes on to install
        // (here it waits for the install permission).
        shadowOf(rule.activity.packageManager).getInternalMutablePackageInfo(rule.activity.packageName).longVersionCode = 2
        shadowOf(rule.activity.packageManager).setCanRequestPackageInstalls(false)
        vm.downloadRepository.files[item.id] = item
        runBlocking { ApkInstallCheck(vm, apk.path, item).check() }
        assertEquals(item.id, vm.downloadRepository.pendingInstall.value)
    }
}
