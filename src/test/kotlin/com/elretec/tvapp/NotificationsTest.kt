/*
 * Runs the app against StandInServer's notifications and follows the popup, then the Notifications
 * screen. The notification DataStore is cleared while the server starts, before the compose rule
 * launches the activity, so stored dismissals and seen markers from earlier tests cannot hide
 * anything. The test closes the popup with "Got it, thanks!", then checks that the screen shows
 * the remaining notification and that Clear All empties it.
 */
package com.elretec.tvapp

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import com.elretec.tvapp.stubs.StandInServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.notificationDataStore

/** The notifications screen and popup through the app, from the stand-in's notifications. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class NotificationsTest {
    /**
     * The application context gives the same DataStore the app uses.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The store starts empty: its DataStore lives on across tests in one JVM.
    private val server = StandInServer().start().also {
        System.setProperty("tvapp.server", it.url)
        // runBlocking makes sure the clear has finished before the activity can read the store.
        runBlocking { context.notificationDataStore.edit { prefs -> prefs.clear() } }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theScreenListsTheServedNotificationsAfterThePopup() {
        // The popup is shown only after the start-up fetch, hence the wait.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Got it, thanks!").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("New in Live TV").assertIsDisplayed()
        rule.onNodeWithText("Got it, thanks!").performClick()
        // The popup closes asynchronously, so the test waits for it to go.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Got it, thanks!").fetchSemanticsNodes().isEmpty() }
        // Opens the Notifications screen from the sidebar.
        rule.onNodeWithContentDescription("Notifications").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Welcome").assertIsDisplayed()
        rule.onNodeWithText("Open a library with its code on the Home screen.").assertIsDisplayed()
        // "Got it, thanks!" dismissed the popup's notification.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("New in Live TV").fetchSemanticsNodes().isEmpty() }
        // After Clear All, the Welcome entry must disappear as well.
        rule.onNodeWithText("Clear All").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Welcome").fetchSemanticsNodes().isEmpty() }
    }
}
