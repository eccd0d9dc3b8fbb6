/*
 * Picks a Coil fetcher for one data type fixed by kind at construction. Kinds 0 and 3 and any
 * unlisted kind treat the data as a Uri and return null when it doesn't match. Kinds 1, 2, 4 and 5
 * cast to Bitmap, ByteBuffer, Drawable or File, so data of the wrong type throws
 * ClassCastException.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.Options
import java.io.File
import java.nio.ByteBuffer

internal class ImageFetcherFactory(
    private val kind: Int,
) : Fetcher.Factory<Any> {
    override fun create(
        data: Any,
        options: Options,
        imageLoader: ImageLoader,
    ): Fetcher? =
        when (kind) {
            0 -> createUriFetcher(data as Uri, options)
            3 -> createUriFetcher(data as Uri, options)
            1 -> pd(data as Bitmap, options, 0)
            2 -> pd(data as ByteBuffer, options, 1)
            4 -> pd(data as Drawable, options, 2)
            5 -> z40(data as File)
            else -> createUriFetcher(data as Uri, options)
        }

    /**
     * Branches on kind again: kinds 0 and 3 have their own checks, and every other kind reaching
     * here accepts only android.resource Uris.
     */
    private fun createUriFetcher(
        uri: Uri,
        options: Options,
    ): Fetcher? =
        when (kind) {
            0 -> if (m.d(uri)) qa(uri, options, 0) else null
            // Any scheme other than content yields null.
            3 -> if (uri.scheme == "content") qa(uri, options, 1) else null
            else -> if (uri.scheme == "android.resource") lg1(uri, options) else null
        }
}
