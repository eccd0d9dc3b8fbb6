/*
 * Checks two library rules: what LibraryViewModel ends up showing after a forced load fails, and
 * how LibraryUiState.entries filters and orders files. The first test writes a cached library
 * straight into the library DataStore, then runs LoadLibraryJob against StandInServer for a code
 * the server doesn't know and for one that is neither cached nor served. The second test only
 * builds LibraryUiState copies, so it needs no network. The server is started per test instance
 * and its URL is handed over through the "tvapp.server" system property.
 */
package com.elretec.tvapp

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.elretec.tvapp.data.model.Library
import com.elretec.tvapp.data.model.LibraryFile
import com.elretec.tvapp.data.model.LibraryFileSortOption
import com.elretec.tvapp.data.model.StoredLibrary
import com.elretec.tvapp.stubs.StandInServer
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LibraryRepository
import unnamed.LibraryUiState
import unnamed.LibraryViewModel
import unnamed.LoadLibraryJob
import unnamed.libraryDataStore

@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {
    /**
     * The property is set while the test object is built, before the test body creates any
     * repository that could read it.
     */
    private val server = StandInServer().start().also { System.setProperty("tvapp.server", it.url) }

    @After
    fun stop() {
        server.stop()
        // Cleared so a later test cannot pick up the URL of this stopped server.
        System.clearProperty("tvapp.server")
    }

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun aFailedLoadKeepsTheCachedCopyAndWithoutOneShowsAnError() = runBlocking {
        // "retired" was stored on an earlier run; the server no longer knows it.
        val cached = Library(name = "Retired Picks", code = "retired", files = listOf(LibraryFile(name = "Old App")))
        // Both the serialized StoredLibrary under "library_retired" and the code set are written,
        // so the repository can find "retired" as a cached library.
        context.libraryDataStore.edit { prefs ->
            prefs[stringPreferencesKey("library_retired")] = Gson().toJson(StoredLibrary(cached))
            prefs[LibraryRepository(context).codesKey] = setOf("retired")
        }
        val viewModel = LibraryViewModel(LibraryRepository(context))

        // forceRefresh makes the job ask the server even though a cached copy exists; the server
        // has no "retired", so the assertions check that the failure leaves the cached copy, with
        // no error and no loading flag.
        LoadLibraryJob(viewModel, "retired", forceRefresh = true).run()
        var state = viewModel.state.value
        assertEquals("Retired Picks", state.library?.name)
        assertEquals(listOf("Old App"), state.files.map { it.name })
        assertNull(state.error)
        assertFalse(state.isLoading || state.isRefreshing)

        // With no cache and no server entry, nothing is left to show: library is null, error is
        // set and both loading flags are cleared.
        LoadLibraryJob(viewModel, "no-such-code", forceRefresh = true).run()
        state = viewModel.state.value
        assertNull(state.library)
        assertNotNull(state.error)
        assertFalse(state.isLoading || state.isRefreshing)
    }

    @Test
    fun entriesFollowTheCategoryAndTheSort() {
        // Worked data: updatedAt runs 2, 3, 1, and "Alpha" is the only name with a capital;
        // "Alpha" is the only file in both categories.
        val files = listOf(
            LibraryFile(name = "beta", fileUrl = "b", categories = listOf("Media Players"), updatedAt = 2),
            LibraryFile(name = "Alpha", fileUrl = "a", categories = listOf("Free Apps", "Media Players"), updatedAt = 3),
            LibraryFile(name = "gamma", fileUrl = "g", categories = listOf("Free Apps"), updatedAt = 1),
        )
        val all = LibraryUiState(files = files)
        assertEquals(listOf("Alpha", "beta", "gamma"), all.entries.map { it.name })
        // OLDEST_FIRST orders by updatedAt ascending: gamma (1), beta (2), Alpha (3).
        assertEquals(listOf("gamma", "beta", "Alpha"), all.copy(sortOption = LibraryFileSortOption.OLDEST_FIRST).entries.map { it.name })
        assertEquals(listOf("gamma", "beta", "Alpha"), all.copy(sortOption = LibraryFileSortOption.Z_TO_A).entries.map { it.name })
        // Filtering keeps files whose categories contain "Media Players", which drops gamma before
        // sorting.
        val media = all.copy(category = "Media Players", sortOption = LibraryFileSortOption.A_TO_Z)
        assertEquals(listOf("Alpha", "beta"), media.entries.map { it.name })
        // An unknown category yields an empty list, not every file.
        assertEquals(emptyList<LibraryFile>(), all.copy(category = "Sport Apps").entries)
    }

}
