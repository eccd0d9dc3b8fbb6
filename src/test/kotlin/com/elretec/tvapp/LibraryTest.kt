/*
 * Starts MainActivity on a 960x540dp screen and opens a library by typing its code on Home. The
 * test serves a temporary copy of stubs/data with an empty notifications list, so no popup covers
 * the text field. It then checks that the library's title and one of its files appear, and that
 * the install count taken from the trending data shows up.
 */
package com.elretec.tvapp

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.elretec.tvapp.stubs.StandInServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class LibraryTest {
    // The stand-in's data without notifications, so no popup covers the screen.
    private val data = Files.createTempDirectory("data").toFile().also {
        // The relative path resolves against the test run's working directory.
        File("stubs/data").copyRecursively(it)
        File(it, "notifications.json").writeText("[]")
    }
    private val server = StandInServer(data).start().also { System.setProperty("tvapp.server", it.url) }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tvapp.server")
        // The copy is deleted only after the server that reads it has stopped.
        data.deleteRecursively()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun opensALibraryByCodeFromHome() {
        // onNode requires exactly one text field on the screen, otherwise it fails.
        rule.onNode(hasSetTextAction()).performTextInput("firestick")
        rule.onNodeWithText("Open").performClick()
        // The library is fetched over HTTP, so the test polls for up to 10 seconds instead of
        // asserting at once.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Fire Stick Picks")).fetchSemanticsNodes().isNotEmpty() }
        // The file may lie outside the visible area; assertIsDisplayed passes only after it is
        // scrolled into view.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Tiny Player"))
        rule.onNodeWithText("Tiny Player").assertIsDisplayed()
        // The install count comes from the trending list.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("5.4K installs")).fetchSemanticsNodes().isNotEmpty() }
    }
}
