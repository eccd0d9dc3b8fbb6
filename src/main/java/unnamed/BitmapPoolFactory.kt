/*
 * Builds an ImageHolder that pairs a bitmap pool with a memory cache sized as a fraction of the
 * app's memory class, which is given in megabytes. The init block settles sizePercent before
 * createCache can read it. A size of zero or less gives a NoCache that wraps the same pool.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.ContextCompat

class BitmapPoolFactory(
    val context: Context,
) {
    var sizePercent = 0.2

    init {
        try {
            val am = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
            if (am.isLowRamDevice) {
                sizePercent = 0.15
            }
        } catch (e: Exception) {
            // keep the default percentage
        }
    }

    val useMemoryCache: Boolean = true
    val usePooling: Boolean = true

    fun createCache(): ImageHolder {
        val pool = if (usePooling) PoolingBitmapPool() else NoPool()
        val memoryCache = if (useMemoryCache) {
            val sizeBytes = if (sizePercent > 0) {
                // With the default 0.2 and a 256 MB class, 0.2 × 268435456 = 53687091.2, which
                // truncates to 53687091 bytes.
                val availableMemory = availableMemoryMb()
                (sizePercent * availableMemory * 1024 * 1024).toInt()
            } else 0
            if (sizeBytes > 0) LruMemoryCache(sizeBytes, pool) else NoCache(pool)
        } else NoCache(pool)
        return ImageHolder(memoryCache, pool)
    }

    private fun availableMemoryMb(): Int {
        return try {
            val am = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
            val large = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
            if (large) am.largeMemoryClass else am.memoryClass
        } catch (e: Exception) {
            // The catch is also reached when the service is null, because !! throws there.
            256 // fallback
        }
    }
}
