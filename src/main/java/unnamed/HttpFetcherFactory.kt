/*
 * Coil fetcher factory that accepts only Uri data whose scheme is http or https. For any other
 * scheme, or none, it returns null so other factories can handle it. Data that is not a Uri throws
 * ClassCastException.
 */
package unnamed

import android.net.Uri
import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.Options

internal class HttpFetcherFactory(
    private val okHttpLazy: Lazy<*>,
    private val cacheLazy: Lazy<*>,
    private val respectCacheHeaders: Boolean
) : Fetcher.Factory<Any> {
    override fun create(data: Any, options: Options, imageLoader: ImageLoader): Fetcher? {
        val uri = data as Uri
        val scheme = uri.getScheme()
        return if (scheme != "http" && scheme != "https") null
        else HttpFetcher(uri.toString(), options, okHttpLazy, cacheLazy, respectCacheHeaders)
    }
}
