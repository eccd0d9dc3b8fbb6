/*
 * Holds the state for matching trending entries against library files and exposes the results,
 * download counts, loading state and last error as StateFlows. refresh runs TrendingFetchLambda on
 * the IO dispatcher under a non-blocking mutex. matchEntry returns at most one LibraryFile for an
 * entry, trying exact URL, exact normalized name, search key, key substring and finally a
 * two-token comparison, in that order. Each strategy skips files whose id is in usedIds, so a
 * caller that records every returned id never hands one file to two entries.
 */
package unnamed

import com.elretec.tvapp.data.model.LibraryFile
import com.elretec.tvapp.data.model.TrendingApp
import com.elretec.tvapp.data.model.TrendingEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.Locale
import java.util.concurrent.TimeUnit

class TrendingLibraryMatcher(
    val libraryRepository: LibraryRepository
) {
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()
    val gson = com.google.gson.Gson()

    // --- Public state flows ---

    val matchedEntries = MutableStateFlow<List<TrendingApp>>(emptyList())
    /**
     * This is a read-only view of the same state, so collectors cannot write to it.
     */
    val matchedEntriesFlow: StateFlow<List<TrendingApp>> = matchedEntries.asStateFlow()

    /** Download counts by file id, for every trending entry that matched a file. */
    val downloadCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val downloadCountsFlow: StateFlow<Map<String, Int>> = downloadCounts.asStateFlow()

    val isLoading = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = isLoading.asStateFlow()

    val lastError = MutableStateFlow<String?>(null)
    val lastErrorFlow: StateFlow<String?> = lastError.asStateFlow()

    val refreshLock = Mutex()

    // --- Public API ---

    /**
     * Refresh on the IO dispatcher; does nothing while another refresh holds the lock.
     */
    suspend fun refresh() {
        // tryLock returns at once instead of suspending, so an overlapping call is dropped rather
        // than queued. The unlock in finally is reached only after a successful tryLock.
        if (!refreshLock.tryLock()) return
        try {
            // TrendingFetchLambda fetches and matches; it sets isLoading and lastError itself.
            withContext(Dispatchers.IO) {
                TrendingFetchLambda(this@TrendingLibraryMatcher)()
            }
        } finally {
            refreshLock.unlock()
        }
    }

    fun matchEntry(
        entry: TrendingEntry,
        byUrl: Map<String, LibraryFile>,
        byFileName: Map<String, LibraryFile>,
        bySearchKey: Map<String, List<LibraryFile>>,
        allFiles: List<LibraryFile>,
        usedIds: Set<String>
    ): LibraryFile? {
        // Strategy 1: exact fileUrl
        if (entry.fileUrl.isNotBlank()) {
            // The lookup key comes from normalizeUrl, so byUrl must be keyed the same way. A hit
            // on a file already in usedIds falls through to the next strategy.
            val match = byUrl[normalizeUrl(entry.fileUrl)]
            if (match != null && match.id !in usedIds) {
                return match
            }
        }

        // Strategy 2: exact filename
        val exactMatch = byFileName[normalizeFileName(entry.fileName)]
        // byFileName must be keyed with normalizeFileName. For example, "My App – Pro.APK" becomes
        // "my app - pro".
        if (exactMatch != null && exactMatch.id !in usedIds) {
            return exactMatch
        }

        // Strategy 3: search-key index lookup
        val entryKey = toSearchKey(entry.fileName)
        // A name made only of a dotted version such as "1.2.3" gives an empty key and skips this
        // lookup.
        if (entryKey.isNotEmpty()) {
            // 3a: exact search-key
            bySearchKey[entryKey]?.firstOrNull { it.id !in usedIds }?.let { return it }
        }
        // Substring matching needs at least CONTAINS_MIN_LENGTH (6) characters in both keys. For
        // example, entry key "typiokeyboard" against "typiokeyboardpro" (shared prefix 13) and
        // "protypiokeyboard" (prefix 0) picks the first.
        if (entryKey.length >= CONTAINS_MIN_LENGTH) {
            // 3b: look for any search-key that has a matching key (substring either direction)
            val keyMatch = allFiles
                .filter { it.id !in usedIds }
                .mapNotNull { file ->
                    val key = toSearchKey(file.name)
                    if (key.isEmpty()) null
                    else {
                        val minLen = minOf(entryKey.length, key.length)
                        if (minLen < CONTAINS_MIN_LENGTH) null
                        else if (entryKey.contains(key) || key.contains(entryKey)) {
                            file to commonPrefixLength(entryKey, key)
                        } else null
                    }
                }
                .maxByOrNull { it.second }
            if (keyMatch != null) {
                return keyMatch.first
            }
        }

        // Strategy 4: first-N-token prefix match
        val entryTokens = extractNameTokens(entry.fileName)
        // Only names that yield exactly two tokens take part, so a one-word name ends with null.
        if (entryTokens.size == 2) {
            val prefixMatches = allFiles.filter { file ->
                file.id !in usedIds &&
                    extractNameTokens(file.name).let { it == entryTokens }
            }
            // Ambiguity gives no match. Entry "Cool Player v2.1 Pro" yields [cool, player], and so
            // do both "Cool Player 3.0" and "Cool Player Lite", so two matches return null.
            if (prefixMatches.size == 1) {
                return prefixMatches.first()
            }
        }

        return null
    }

    /**
     * Counts the leading equal characters, giving 0 when either string is empty or the first
     * characters differ.
     */
    private fun commonPrefixLength(a: String, b: String): Int {
        val maxLen = minOf(a.length, b.length)
        var i = 0
        while (i < maxLen && a[i] == b[i]) i++
        return i
    }

    /**
     * Keeps the first two tokens that contain a letter and are not version-like. For example,
     * "Cool Player v2.1 Pro.apk" gives [cool, player], because "v2.1" is dropped by the regex.
     */
    fun extractNameTokens(name: String): List<String> {
        return normalizeFileName(name)
            .split(' ')
            .filter { token ->
                token.isNotEmpty() && token.any { it.isLetter() } && !token.matches(Regex("v?\\d+(\\.\\d+)*[a-z]*"))
            }
            .take(2)
    }

    companion object {
        private const val CONTAINS_MIN_LENGTH = 6

        /**
         * Normalize fileName for comparison.
         */
        fun normalizeFileName(name: String): String =
            name
                .lowercase(Locale.ROOT)
                .replace('–', '-')
                .replace('—', '-')
                .trim()
                .removeSuffix(".apk")
                .trim()
                .replace(Regex("\\s+"), " ")

        /**
         * Normalize fileUrl for comparison.
         * Strips query params for flexible matching.
         */
        fun normalizeUrl(url: String): String =
            url.trim().substringBefore('?').trim().lowercase(Locale.ROOT)

        /**
         * Strip non-alphanumeric chars and versions to produce a search key.
         * "Typio-Productivity-QWERTY-Keyboard-1.2.2" → "typioproductivityqwertykeyboard"
         */
        fun toSearchKey(name: String): String =
            normalizeFileName(name)
                .replace(Regex("v?\\d+(\\.\\d+)+[a-z]*"), "")
                .replace(Regex("[^a-z0-9]"), "")
    }
}
