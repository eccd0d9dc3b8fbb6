/*
 * Opens the Trending section and checks the ranked list of matched apps, then starts a download
 * from the first one. The served data is a temporary copy of stubs/data with notifications
 * emptied, so no popup covers the list. The download passes through the VPN prompt before any
 * service starts; only after the prompt is confirmed does the START_DOWNLOAD intent carry the
 * file's URL.
 */
package com.elretec.tvapp

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class TrendingTest {
    // The stand-in's data without notifications, so no popup covers the screen.
    private val data = Files.createTempDirectory("data").toFile().also {
        File("stubs/data").copyRecursively(it)
        // An empty JSON array leaves no notification to pop up.
        File(it, "notifications.json").writeText("[]")
    }
    private val server = StandInServer(data).start().also { System.setProperty("tvapp.server", it.url) }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tvapp.server")
        data.deleteRecursively()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun listsTheMatchedTrendingAppsInOrderWithTheirCountsAndDownloadsOne() {
        rule.onNodeWithContentDescription("Trending").performClick()
        // The "#1" rank label marks the list as loaded.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("#1")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Tiny Player").assertIsDisplayed()
        // The count appears in shortened form, "5.4K installs".
        rule.onNodeWithText("5.4K installs").assertIsDisplayed()
        rule.onNodeWithText("#2").assertIsDisplayed()
        rule.onNodeWithText("Movie Box Lite").assertIsDisplayed()
        // Entries with no file in the library are left out.
        assertEquals(0, rule.onAllNodes(hasText("Nowhere Browser")).fetchSemanticsNodes().size)

        // #1's Download runs the store card's action: the VPN prompt (on a fresh install), then the service.
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // The first Download button belongs to the #1 entry.
        rule.onAllNodesWithText("Download")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("VPN Recommended").fetchSemanticsNodes().isNotEmpty() }
        // Nothing may start before the prompt is answered.
        assertNull(app.peekNextStartedService())
        rule.onNodeWithText("I'm already protected \u2014 Download now").performScrollTo().performClick()
        rule.waitForIdle()
        val started = app.nextStartedService
        assertEquals("com.elretec.tvapp.START_DOWNLOAD", started?.action)
        // The service receives the matched file's URL as its "url" extra.
        assertEquals("${server.url}/files/tiny-player.apk", started?.getStringExtra("url"))
    }
}
