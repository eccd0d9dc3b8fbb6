package com.elretec.tvapp

import android.app.Application
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import unnamed.DownloadRepository
import unnamed.filesDataStore

/**
 * Robolectric keeps static state between tests but gives each test a new Application: this rule
 * (ordered before the activity rule) empties the download store, as on a fresh install, and drops
 * the DownloadRepository singleton, so the test's app and activity get one bound to the current
 * Application; FileProvider's cache of folder roots (the last test's) is emptied too.
 */
class FreshDownloads : ExternalResource() {
    override fun before() {
        runBlocking { ApplicationProvider.getApplicationContext<Application>().filesDataStore.edit { it.clear() } }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        DownloadRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }
}
