/*
 * Downloads an image from url with the client held in VpnUtils, decodes it into a bitmap and
 * returns the result of VpnUtils.decodeQrCode. A non-success status, an undecodable image or any
 * exception is logged and yields null. A missing body yields null without logging.
 */
package unnamed

import android.graphics.BitmapFactory
import android.util.Log
import okhttp3.Request

class QrDownloader(private val url: String) {
  suspend operator fun invoke(): String? {
    return try {
      val request = Request.Builder().url(url).get().build()
      val response = VpnUtils.secondaryLazy.value.newCall(request).execute()
      if (!response.isSuccessful) {
        Log.w("VpnUtils", "QR download failed: ${response.code} for $url")
        // The failed response is closed before returning null.
        response.close()
        null
      } else {
        // bytes() loads the whole body into memory.
        response.body?.bytes()?.let { bytes ->
          val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
          if (bitmap == null) {
            Log.w("VpnUtils", "Failed to decode bitmap from $url")
            null
          } else {
            VpnUtils.decodeQrCode(bitmap)
          }
        }
      }
    } catch (e: Exception) {
      Log.e("VpnUtils", "QR decoding failed for $url", e)
      null
    }
  }
}
