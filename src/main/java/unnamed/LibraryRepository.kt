package unnamed

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.elretec.tvapp.data.api.ApiClient
import com.elretec.tvapp.data.model.Library
import com.elretec.tvapp.data.model.StoredLibrary
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

val Context.libraryDataStore by preferencesDataStore("library_prefs")

/**
 * Libraries opened by code. Each one fetched is kept in DataStore as JSON under its code, so the
 * cached copy survives a restart; [codes] lists the codes stored so far.
 */
class LibraryRepository(val context: Context) {

    val codesKey = stringSetPreferencesKey("library_codes")

    private val gson = Gson()

    /** Read once from DataStore when the repository is created, then kept up to date in memory. */
    var storedLibraries: Map<String, StoredLibrary> = runBlocking(Dispatchers.IO) {
        val prefs = context.libraryDataStore.data.first()
        (prefs[codesKey] ?: emptySet()).mapNotNull { code ->
            prefs[stringPreferencesKey("library_$code")]?.let { code to gson.fromJson(it, StoredLibrary::class.java) }
        }.toMap()
    }
        private set

    val codes: Flow<Set<String>> = context.libraryDataStore.data.map { it[codesKey] ?: emptySet() }

    /** Fetches the library through ApiClient and stores what it got; a failure stores nothing. */
    suspend fun loadLibraryResult(code: String): Result<Library> {
        val result = runCatching { ApiClient.getLibrary(code) }
        result.getOrNull()?.let { library ->
            val stored = StoredLibrary(library)
            storedLibraries = storedLibraries + (code to stored)
            context.libraryDataStore.edit { prefs ->
                prefs[stringPreferencesKey("library_$code")] = gson.toJson(stored)
                prefs[codesKey] = (prefs[codesKey] ?: emptySet()) + code
            }
        }
        return result
    }

    /** Reset App Data: forget every stored library and code. */
    suspend fun clear() {
        context.libraryDataStore.edit { it.clear() }
        storedLibraries = emptyMap()
    }
}
