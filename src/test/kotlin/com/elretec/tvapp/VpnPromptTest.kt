/*
 * Drives MainActivity under Robolectric against a StandInServer to check the prompt that sits
 * between a store's Download button and the start of DownloadService. Each test opens the library
 * "firestick", clicks a Download button and then acts on the prompt. It reads started services
 * from the Robolectric application shadow, and reads the saved choice from DownloadStore. The
 * server field is declared before the rule, so its URL property and the cleared stores are in
 * place before the activity launches.
 */
package com.elretec.tvapp

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.stubs.StandInServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DownloadStore
import unnamed.NotificationRepository
import unnamed.QrDownloader
import unnamed.filesDataStore

/** The "VPN Recommended" prompt before a store download, its buttons, "Don't ask again", the deals' QR codes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class VpnPromptTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // No notification pops up over the store; the prompt is asked for (the stores live on across tests).
    private val server = StandInServer().start().also {
        // The app reads this property for its server address, so it has to be set before
        // MainActivity starts.
        System.setProperty("tvapp.server", it.url)
        runBlocking {
            NotificationRepository(context).apply { markPopupSeen("n-live"); markPopupSeen("n-welcome") }
            // Removing the key brings the prompt back, since a choice saved by an earlier test
            // would otherwise skip it.
            context.filesDataStore.edit { prefs -> prefs.remove(DownloadStore.vpnDontAsk) }
        }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() {
        server.stop()
        // Cleared so later test classes do not pick up the URL of a stopped server.
        System.clearProperty("tvapp.server")
    }

    @Test
    fun aStoreDownloadWaitsBehindThePromptUntilDownloadNow() {
        downloadFirstFile()
        rule.onNodeWithText("VPN Recommended").assertIsDisplayed()
        // The deal links load after the prompt appears, so the test waits for them before checking
        // that no download has begun.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("https://example.com/vpn/one").fetchSemanticsNodes().isNotEmpty() }
        // nextStartedService takes the next queued start off the shadow, so each call to
        // startedDownload consumes it.
        assertNull(startedDownload())
        rule.onNodeWithText("Show VPN Deals (80%+ Off)").performScrollTo().performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Deal One QR Code").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Hide QR Codes").assertIsDisplayed()
        rule.onNodeWithText("I'm already protected \u2014 Download now").performScrollTo().performClick()
        rule.waitForIdle()
        // The download starts only after the prompt is dismissed, and its intent carries this
        // action.
        assertEquals("com.elretec.tvapp.START_DOWNLOAD", startedDownload())
        assertFalse(rule.onAllNodesWithText("VPN Recommended").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun afterDontAskAgainTheNextDownloadStartsAtOnce() {
        downloadFirstFile()
        // The deals and their links load after the prompt shows and push the checkbox down; a click
        // while they arrive can miss it.
        rule.waitUntil(10_000) { listOf("one", "two", "three").all { rule.onAllNodesWithText("https://example.com/vpn/$it").fetchSemanticsNodes().isNotEmpty() } }
        rule.onNodeWithText("Don't ask again").performScrollTo().performClick()
        rule.onNodeWithText("Continue to Store").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals("com.elretec.tvapp.START_DOWNLOAD", startedDownload())
        // The choice is saved in the background, so the test waits until the stored flag reads
        // true before the second download.
        rule.waitUntil(10_000) { runBlocking { DownloadStore(context).vpnPromptOff.first() } }
        // Another file: the first one has its record already.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Tiny Player"))
        // After the scroll, the last "Download" node is taken to belong to a file other than the
        // first.
        rule.onAllNodesWithText("Download").onLast().performClick()
        rule.waitForIdle()
        assertFalse(rule.onAllNodesWithText("VPN Recommended").fetchSemanticsNodes().isNotEmpty())
        assertEquals("com.elretec.tvapp.START_DOWNLOAD", startedDownload())
    }

    @Test
    fun aServedQrImageDecodesToItsLink() = runBlocking {
        // The server draws a 200 by 200 QR code of the link that qr-links.json gives for
        // "qr-vpn-two".
        assertEquals("https://example.com/vpn/two", QrDownloader("${server.url}/images/qr-vpn-two.png")())
        // A plain image holds no QR code, and a missing one gives nothing either.
        assertNull(QrDownloader("${server.url}/images/thumb-live.png")())
        // The server answers 404 for a "qr-" name that qr-links.json lacks.
        assertNull(QrDownloader("${server.url}/images/qr-unknown.png")())
    }

    private fun downloadFirstFile() {
        // The text field takes a library code, and the server answers it from
        // libraries/firestick.json.
        rule.onNode(hasSetTextAction()).performTextInput("firestick")
        rule.onNodeWithText("Open").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Download").fetchSemanticsNodes().isNotEmpty() }
        // The first file's button is taken, so later tests know which file already has a download
        // record.
        rule.onAllNodesWithText("Download")[0].performScrollTo().performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("VPN Recommended")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The action of the next intent the app started DownloadService with, if any. */
    private fun startedDownload(): String? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedService?.action
}
