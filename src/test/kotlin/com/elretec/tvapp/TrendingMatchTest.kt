/*
 * Checks how TrendingLibraryMatcher pairs trending entries with the files of a library, and how it
 * keeps its last list when a fetch fails. trending.json lives in a temporary copy of stubs/data,
 * so each test can rewrite or delete it. The properties are built in order: data, then the server,
 * then the matcher, so the "tvapp.server" URL is already set when the matcher's repository is
 * created. Results are read from the matcher's matchedEntries, downloadCounts, lastError and
 * isLoading flows after each refresh.
 */
package com.elretec.tvapp

import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.stubs.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LibraryRepository
import unnamed.TrendingLibraryMatcher
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class TrendingMatchTest {
    /**
     * A copy, so rewriting or deleting trending.json leaves stubs/data untouched.
     */
    private val data = Files.createTempDirectory("trending").toFile().also { File("stubs/data").copyRecursively(it) }
    private val server = StandInServer(data).start().also { System.setProperty("tvapp.server", it.url) }
    /**
     * The matcher is built per test instance, so no state carries over between the two tests.
     */
    private val matcher = TrendingLibraryMatcher(LibraryRepository(ApplicationProvider.getApplicationContext()))

    @After
    fun stop() {
        server.stop()
        System.clearProperty("tvapp.server")
        data.deleteRecursively()
    }

    /**
     * Writes a response for the library "firestick" whose unmatched list holds the given JSON
     * objects, joined by ", ".
     */
    private fun trending(vararg entries: String) = File(data, "trending.json")
        .writeText("""{"library": "firestick", "downloads": {}, "unmatched": [${entries.joinToString()}]}""")

    @Test
    fun eachEntryFindsItsFileByUrlNameSearchKeyOrFallbackAndNoFileTwice() = runBlocking {
        // The first entry's URL differs from the file's only in letter case and a query string,
        // yet it maps to Tiny Player under the library's name. The later "Tiny Player" entry (400)
        // is dropped because that file is already taken, and "Nowhere Browser" has no file. The
        // order follows the download counts, from 900 down to 500.
        trending(
            """{"file_name": "Renamed Player", "file_url": "${server.url}/FILES/Tiny-Player.apk?ref=tv", "downloads": 900}""",
            """{"file_name": "MOVIE BOX LITE.apk", "downloads": 800}""",
            """{"file_name": "Score-Center-2.3", "downloads": 700}""",
            """{"file_name": "Live Channels Plus", "downloads": 600}""",
            """{"file_name": "File 2 Tools", "downloads": 500}""",
            """{"file_name": "Tiny Player", "downloads": 400}""",
            """{"file_name": "Nowhere Browser", "downloads": 300}""",
        )
        matcher.refresh()
        val top = matcher.matchedEntries.value
        assertEquals(
            listOf("Tiny Player" to 900, "Movie Box Lite" to 800, "Score Center v2.1" to 700, "Live Channels" to 600, "File Tools" to 500),
            top.map { it.file.name to it.downloads },
        )
        // downloadCounts is keyed by the matched file's id, with the same counts as the list.
        assertEquals(top.associate { it.file.id to it.downloads }, matcher.downloadCounts.value)
        assertEquals(null, matcher.lastError.value)
    }

    @Test
    fun aFailedFetchKeepsTheLastListAndSaysSo() = runBlocking {
        // The unmodified stub data yields 5 matches.
        matcher.refresh()
        assertEquals(5, matcher.matchedEntries.value.size)
        // Without the file the server answers HTTP 500, as the expected message shows.
        File(data, "trending.json").delete()
        matcher.refresh()
        assertEquals("Couldn't load trending (HTTP 500)", matcher.lastError.value)
        assertEquals(5, matcher.matchedEntries.value.size)
        // A failed refresh still ends with isLoading false.
        assertEquals(false, matcher.isLoading.value)
    }
}
