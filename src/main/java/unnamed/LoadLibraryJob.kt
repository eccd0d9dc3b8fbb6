/*
 * Loads a library by its code into LibraryViewModel's state, showing any stored copy first and
 * then the result of a fresh load. State is first set to loading using the cached library and
 * files, then settled once loadLibraryResult returns. A failed load shows an error only when no
 * cached copy exists; otherwise the cached copy stays visible. Successful loads and cache-backed
 * fallbacks are both reported to PostHog as "library viewed".
 */
package unnamed

import com.posthog.PostHog
import kotlinx.coroutines.flow.first

class LoadLibraryJob(
    private val viewModel: LibraryViewModel,
    private val code: String,
    private val forceRefresh: Boolean,
) {
    suspend fun run() {
        // wasCachedAtStartup comes from the persisted code list, not from storedLibraries, so the
        // two can disagree.
        val storedCodes = viewModel.codeCache.codes.first()
        val isCached = code in storedCodes
        val stored = viewModel.repository.storedLibraries[code]
        val cachedLibrary = stored?.library
        val files = cachedLibrary?.files ?: emptyList()
        // Cached files appear at once so the screen is not empty while loading; forceRefresh only
        // drives isRefreshing.
        viewModel.state.value = viewModel.state.value.copy(
            library = cachedLibrary,
            files = files,
            isLoading = true,
            error = null,
            isOffline = false,
            isRefreshing = forceRefresh,
            wasCachedAtStartup = isCached,
        )
        try {
            val result = viewModel.repository.loadLibraryResult(code)
            val failure = result.exceptionOrNull()
            // Failures wrapped in the Result are handled here; the catch below covers only thrown
            // exceptions.
            if (failure == null) {
                val library = result.getOrThrow()
                viewModel.state.value = viewModel.state.value.copy(
                    library = library,
                    files = library.files,
                    isLoading = false,
                    isRefreshing = false,
                )
                PostHog.capture(
                    event = "library viewed",
                    properties = mapOf(
                        "library_name" to library.name,
                        "library_code" to library.code,
                        "file_count" to library.files.size,
                    ),
                )
            } else if (cachedLibrary == null) {
                // With nothing cached to fall back on, the failure message, or a default text when
                // it is null, becomes the error.
                viewModel.state.value = viewModel.state.value.copy(
                    isLoading = false,
                    isRefreshing = false,
                    error = failure.message ?: "Failed to load library",
                )
            } else {
                // Keep showing the cached copy when the refresh fails.
                viewModel.state.value = viewModel.state.value.copy(
                    isLoading = false,
                    isRefreshing = false,
                )
                PostHog.capture(
                    event = "library viewed",
                    properties = mapOf(
                        "library_name" to cachedLibrary.name,
                        "library_code" to cachedLibrary.code,
                        "file_count" to cachedLibrary.files.size,
                        "from_cache" to true,
                    ),
                )
            }
        } catch (e: Exception) {
            // A thrown exception sets an error only without a cached library; with one, any error
            // is cleared.
            viewModel.state.value = viewModel.state.value.copy(
                isLoading = false,
                isRefreshing = false,
                error = if (cachedLibrary == null) e.message else null,
            )
        }
    }
}
