/*
 * Checks ApiClient against a StandInServer that each test instance starts, with its URL set as the
 * tvapp.server system property before the test method runs; both are undone after each test. The
 * asserts show that image and file links come back as absolute URLs under that server's own
 * address.
 */
package com.elretec.tvapp

import com.elretec.tvapp.data.api.ApiClient
import com.elretec.tvapp.stubs.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * A property initialiser runs when JUnit builds the instance, so the server is up and the
     * property set before every test method.
     */
    private val server = StandInServer().start().also { System.setProperty("tvapp.server", it.url) }

    @After
    fun stop() {
        server.stop()
        // System properties outlive the test, so clearing this keeps later tests from seeing a
        // stopped server's URL.
        System.clearProperty("tvapp.server")
    }

    @Test
    fun readsNotificationsAndVersionFromTheStandIn() = runBlocking {
        val notifications = ApiClient.getNotifications()
        assertEquals(listOf("New in Live TV", "Welcome"), notifications.map { it.title })
        assertEquals("${server.url}/images/qr-live.png", notifications[0].qrCode)
        assertEquals("${server.url}/images/thumb-live.png", notifications[0].youtubeThumbnail)

        val version = ApiClient.checkVersion()
        // Only a lower bound is checked here, not an exact version.
        assertTrue(version.latestVersion > 15)
        assertEquals("${server.url}/files/update.apk", version.downloadLink)
    }
}
