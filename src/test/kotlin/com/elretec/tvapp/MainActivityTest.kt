/*
 * Starts MainActivity against StandInServer and checks that each sidebar item is shown, found
 * through its content description.
 */
package com.elretec.tvapp

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import com.elretec.tvapp.stubs.StandInServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // The app's start-up fetches go to the stand-in.
    private val server = StandInServer().start().also { System.setProperty("tvapp.server", it.url) }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tvapp.server")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithTheSidebar() {
        // Items are matched by content description rather than text, so icon-only entries are
        // covered too.
        for (label in listOf("Home", "Trending", "Downloads", "Settings", "Notifications")) {
            rule.onNodeWithContentDescription(label).assertIsDisplayed()
        }
    }
}
