package unnamed

import android.net.Uri

internal class HttpFetcherFactory(
    private val okHttpLazy: Lazy<*>,
    private val cacheLazy: Lazy<*>,
    private val isCacheEnabled: Boolean
) : FetcherFactory {
    override fun create(data: Any, options: h31, fetchContext: FetchContext): g40? {
        val uri = data as Uri
        val scheme = uri.getScheme()
        // Only http and https URIs get a fetcher. Any other scheme, or none, returns null.
        return if (scheme != "http" && scheme != "https") null
        else HttpFetcher(uri.toString(), options, okHttpLazy, cacheLazy, isCacheEnabled)
    }
}
