package com.elretec.tvapp

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithTheSidebar() {
        for (label in listOf("Home", "Trending", "Downloads", "Settings", "Notifications")) {
            rule.onNodeWithContentDescription(label).assertIsDisplayed()
        }
    }
}
