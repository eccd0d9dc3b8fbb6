package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The VPN side of the download prompt (PrepareDownloadCoroutine): whether a VPN can be seen, the
 * client the deals' QR images come with (QrDownloader) and their decoding.
 */
object VpnUtils {
    /** Whether the active network's transports can be read (API 23 and up). */
    val supported: Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M

    /** A second client beside ApiClient's, made on first use. */
    val secondaryLazy: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
    }

    /** The text of the QR code in [bitmap], or null when it holds none. */
    fun decodeQrCode(bitmap: Bitmap): String? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        } catch (e: ReaderException) {
            null
        }
    }
}

/**
 * Whether the download may go ahead without the "VPN Recommended" prompt: a VPN carries the active
 * network. Without one (or when that cannot be read) the prompt shows.
 */
fun isVpnActive(context: Context): Boolean {
    if (!VpnUtils.supported) return false
    val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
    val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
}
