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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DownloadRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class SettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun openSettings() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.waitForIdle()
    }

    /** DataStore runs an edit's transform on the caller's (main) thread: idle it while waiting. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met" }
            Thread.sleep(20)
            rule.waitForIdle()
        }
    }

    @Test
    fun showsAboutAndTheLinksOpenTheBrowser() {
        openSettings()
        rule.onNodeWithText("1.0.14").performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("Mobile").performScrollTo().assertIsDisplayed()
        for ((label, url) in listOf("Official Website" to "https://website.example", "Contact Support" to "https://website.example/contact")) {
            rule.onNodeWithText(label).performScrollTo().performClick()
            val intent = shadowOf(rule.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun togglesAreStoredAndReadBackAfterARestart() {
        val store = DownloadRepository.getInstance(rule.activity.applicationContext).store
        val autoInstall = runBlocking { store.autoInstallEnabled.first() }
        val notifications = runBlocking { store.notificationsEnabled.first() }
        openSettings()
        rule.onNodeWithText("Auto-install APKs").performScrollTo().performClick()
        rule.onNodeWithText("Show download progress notifications").performScrollTo().performClick()
        waitFor { runBlocking { store.autoInstallEnabled.first() != autoInstall && store.notificationsEnabled.first() != notifications } }

        rule.activityRule.scenario.recreate()
        openSettings()
        val autoRow = rule.onNodeWithText("Auto-install APKs").performScrollTo()
        if (autoInstall) autoRow.assertIsOff() else autoRow.assertIsOn()
        val notificationsRow = rule.onNodeWithText("Show download progress notifications").performScrollTo()
        if (notifications) notificationsRow.assertIsOff() else notificationsRow.assertIsOn()
    }
}
