package com.elretec.tvapp

import org.junit.rules.ExternalResource
import unnamed.DownloadRepository

/**
 * Robolectric keeps static state between tests but gives each test a new Application: this rule
 * (ordered before the activity rule) drops the DownloadRepository singleton, so the test's app and
 * activity get one bound to the current Application.
 */
class FreshDownloads : ExternalResource() {
    override fun before() {
        DownloadRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }
}
