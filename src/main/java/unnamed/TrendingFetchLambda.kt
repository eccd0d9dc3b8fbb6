/*
 * Fetches a ranked list of download counts over HTTP and matches each entry to a file in a locally
 * loaded library. The results are published through observable values on TrendingLibraryMatcher.
 * invoke wraps loadTrending so that any exception becomes an error message and the loading flag is
 * cleared on every exit. loadTrending builds three lookup maps from the library and passes them to
 * matchEntry for each entry in ranking order, together with the ids of files already claimed. Only
 * the first ten matches become TrendingApp items, while every match adds to the download-count
 * map.
 */
package unnamed

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.elretec.tvapp.data.api.ApiClient
import com.elretec.tvapp.data.model.TrendingApp
import com.elretec.tvapp.data.model.TrendingEntry
import java.io.StringReader
import okhttp3.CacheControl
import okhttp3.Request

class TrendingFetchLambda(
    private val repository: TrendingLibraryMatcher
) {
    suspend operator fun invoke() {
        try {
            loadTrending()
        } catch (exception: Exception) {
            Log.e(TAG, "Error fetching trending apps", exception)
            repository.lastError.value = exception.message ?: "Couldn't load trending"
        } finally {
            // This also runs after loadTrending's early returns, because those happen inside the
            // try.
            repository.isLoading.value = false
        }
    }

    private suspend fun loadTrending() {
        repository.isLoading.value = true
        // Clears any earlier error so that a successful run leaves none behind.
        repository.lastError.value = null

        // The timestamp query parameter and FORCE_NETWORK together keep intermediate and local
        // caches from serving an old list.
        val request = Request.Builder()
            .url(ApiClient.serverUrl(TRENDING_URL) + "?t=" + System.currentTimeMillis())
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader("Cache-Control", "no-cache")
            .get()
            .build()

        val response = repository.httpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            Log.w(TAG, "Trending fetch failed: HTTP ${response.code}")
            repository.lastError.value = "Couldn't load trending (HTTP ${response.code})"
            response.close()
            return
        }

        // A missing body is read as an empty JSON array, and a parse failure likewise yields an
        // empty list without setting lastError.
        val body = response.body?.string() ?: "[]"
        val trendingType = object : TypeToken<List<TrendingEntry>>() {}.type
        val trending = try {
            repository.gson
                .fromJson<List<TrendingEntry>>(StringReader(body), trendingType)
                .orEmpty()
        } catch (exception: Exception) {
            Log.w(TAG, "Trending JSON parse failed", exception)
            emptyList()
        }

        // Prefers a fresh library load and falls back to the stored copy when that load fails.
        val library = repository.libraryRepository
            .loadLibraryResult("firestick")
            .getOrNull()
            ?: repository.libraryRepository.storedLibraries["firestick"]?.library

        if (library == null) {
            repository.lastError.value = "Library not loaded yet"
            return
        }

        // Files with blank URLs are left out; with associateBy, a later file that shares a
        // normalized key replaces an earlier one.
        val byUrl = library.files
            .filter { it.fileUrl.isNotBlank() }
            .associateBy { TrendingLibraryMatcher.normalizeUrl(it.fileUrl) }

        val byFileName = library.files.associateBy { TrendingLibraryMatcher.normalizeFileName(it.name) }

        val searchKeyMap = library.files
            .groupBy { TrendingLibraryMatcher.toSearchKey(it.name) }
            .filterKeys { it.isNotEmpty() }

        val results = mutableListOf<TrendingApp>()
        val downloadsMap = mutableMapOf<String, Int>()
        val usedFileIds = mutableSetOf<String>()
        var unmatchedCount = 0

        for (entry in trending) {
            val file = repository.matchEntry(
                entry,
                byUrl,
                byFileName,
                searchKeyMap,
                library.files,
                usedFileIds
            )
            if (file == null) {
                unmatchedCount++
                continue
            }
            usedFileIds += file.id
            downloadsMap[file.id] = entry.downloads
            // The cap of ten applies only to TrendingApp items, kept in ranking order.
            if (results.size < 10) results += TrendingApp(file, entry.downloads)
        }

        repository.matchedEntries.value = results
        repository.downloadCounts.value = downloadsMap

        Log.d(
            TAG,
            "Loaded ${results.size}/${trending.size} trending apps; ${downloadsMap.size} total matched; $unmatchedCount rankings had no library match"
        )
    }

    private companion object {
        const val TAG = "TopAppsRepository"
        const val TRENDING_URL = "https://gist.githubusercontent.com/example-user/0123456789abcdef0123456789abcdef/raw/trending.json"
    }
}
