package com.elretec.tvapp

import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.stubs.StandInServer
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.NotificationRepository
import unnamed.NotificationViewModel
import unnamed.notificationDataStore
import java.io.File
import java.nio.file.Files

/** The rules of the notifications: dismissed stay hidden, clear all, unread, a popup once. */
@RunWith(RobolectricTestRunner::class)
class NotificationRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // A copy of the stand-in's data, so a test can add a notification; the store starts empty
    // (its DataStore lives on across tests in one JVM).
    private val data = Files.createTempDirectory("stubs").toFile().also { File("stubs/data").copyRecursively(it) }
    private val server = StandInServer(data).start().also {
        System.setProperty("tvapp.server", it.url)
        runBlocking { context.notificationDataStore.edit { prefs -> prefs.clear() } }
    }

    @After
    fun stop() {
        server.stop()
        data.deleteRecursively()
    }

    @Test
    fun dismissedOnesStayHiddenAfterANewFetchAndClearAllHidesAll() = runBlocking {
        val repository = NotificationRepository(context)
        repository.fetchNotifications()
        assertEquals(listOf("n-live", "n-welcome"), repository.notifications.value.map { it.id })
        repository.dismissNotification("n-live")

        val afterRestart = NotificationRepository(context).apply { fetchNotifications() }
        assertEquals(listOf("n-welcome"), afterRestart.notifications.value.map { it.id })
        afterRestart.clearNotifications()
        assertEquals(emptyList<String>(), NotificationRepository(context).apply { fetchNotifications() }.notifications.value.map { it.id })
    }

    @Test
    fun unreadUntilReadThenAgainAfterANewerNotification() {
        val first = viewModel()
        assertTrue(first.unreadCount.value)
        runBlocking { first.markAllRead() }
        assertFalse(first.unreadCount.value)
        assertFalse(viewModel().unreadCount.value)

        val file = File(data, "notifications.json")
        file.writeText(file.readText().replaceFirst("[", """[{"_id": "n-new", "title": "Newer", "desc": "d", "img": null, "target_link": null, "timestamp": 1765200000000},"""))
        assertTrue(viewModel().unreadCount.value)
    }

    @Test
    fun eachPopupIsShownOnce() {
        assertEquals("n-live", viewModel().notification.value?.id)
        // Not dismissed, but seen: the next start pops up the next one, then none.
        assertEquals("n-welcome", viewModel().notification.value?.id)
        assertNull(viewModel().notification.value)
    }

    /** A view model as the app starts it, once its start (fetch, unread, popup) has ended. */
    private fun viewModel(): NotificationViewModel {
        val vm = NotificationViewModel(NotificationRepository(context))
        // The start is the one coroutine it launches; its writes are over when it has ended.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.viewModelScope.coroutineContext.job.children.none()) break
            Thread.sleep(20)
        }
        return vm
    }
}
