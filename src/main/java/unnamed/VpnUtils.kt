package unnamed

import android.content.Context

/**
 * The VPN side of the download prompt (PrepareDownloadCoroutine). Only what the download path
 * reads for now; the "VPN Recommended" prompt fills it in.
 */
object VpnUtils {
    val supported: Boolean = true
}

/** Whether the download may go ahead without the prompt. */
fun wifiCheckCoroutine(context: Context): Boolean = true
