/*
 * Drives the newsletter form in Settings and checks what StandInServer receives. One server is
 * shared by the whole class through the companion object, and openForm clears its subscribers map
 * before each test, so every test starts with no recorded requests. fill replaces both fields and
 * presses Subscribe, so a test can call it several times in a row. The tests cover a successful
 * subscription, client-side validation that sends nothing, and a server refusal shown to the user.
 */
package com.elretec.tvapp

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.elretec.tvapp.stubs.StandInServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class NewsletterTest {
    companion object {
        private lateinit var server: StandInServer

        // MailerLiteClient takes its base URL when the activity creates the view model.
        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer().start()
            System.setProperty("tvapp.server", server.url)
        }

        @JvmStatic @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("tvapp.server")
        }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun openForm() {
        // Needed because the server, and therefore its recorded requests, outlives each test.
        server.subscribers.clear()
        // Clicked through their semantics: the popup of a new notification may cover the screen.
        rule.onNodeWithContentDescription("Settings").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("Join the Newsletter").performSemanticsAction(SemanticsActions.OnClick)
        // The form's heading confirms it opened before any field is looked up.
        rule.onNodeWithText("Join the Inner Circle").assertExists()
    }

    private fun fill(email: String, name: String) {
        // The fields are found by their label text; replacement rather than input clears what an
        // earlier fill left behind.
        rule.onNode(hasSetTextAction() and hasText("Email")).performTextReplacement(email)
        rule.onNode(hasSetTextAction() and hasText("Name")).performTextReplacement(name)
        rule.onNodeWithText("Subscribe").performClick()
    }

    /**
     * substring matching lets the message carry extra text around the awaited words.
     */
    private fun waitForText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun subscribesThroughTheStandIn() {
        openForm()
        fill("ann@example.com", "Ann")
        waitForText("You're subscribed")
        // getValue throws if no request for this address arrived, which fails the test.
        val sent = server.subscribers.getValue("ann@example.com")
        // The recorded request body carries the name under fields.name and sets resubscribe to
        // true.
        assertEquals("Ann", sent.getAsJsonObject("fields")["name"].asString)
        assertTrue(sent["resubscribe"].asBoolean)
    }

    @Test
    fun anEmptyOrMalformedEmailAndAnEmptyNameShowTheirMessageAndSendNothing() {
        openForm()
        // With both fields empty, the email message is the one asserted; a blank name (" ") gives
        // the name message, and "ann@example" fails the email check.
        fill("", "")
        rule.onNodeWithText("Please enter a valid email address").assertExists()
        fill("ann@example.com", " ")
        rule.onNodeWithText("Please enter your name").assertExists()
        fill("ann@example", "Ann")
        rule.onNodeWithText("Please enter a valid email address").assertExists()
        // No request for any of the three attempts reached the server.
        assertTrue(server.subscribers.isEmpty())
    }

    @Test
    fun anErrorFromTheServerIsShown() {
        openForm()
        // The app's check lets a one-letter top-level domain pass; MailerLite (the stand-in) refuses it.
        fill("ann@example.c", "Ann")
        // The message shows the server's HTTP status.
        waitForText("Failed to subscribe: 422")
        assertTrue(server.subscribers.isEmpty())
        // The Subscribe button is still there, so the form stays open after a failure.
        rule.onNodeWithText("Subscribe").assertExists()
    }
}
