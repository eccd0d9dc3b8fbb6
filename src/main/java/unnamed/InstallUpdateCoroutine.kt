/*
 * Reads the current value from updateSource and hands it to updateManager.downloadAndInstall. A
 * value that is not an UpdateInfo makes the cast throw.
 */
package unnamed

import com.elretec.tvapp.update.UpdateInfo

class InstallUpdateCoroutine(
    val updateManager: UpdateManager,
    val updateSource: DownloadCallback,
) {
    public suspend fun installUpdate() {
        val update = updateSource.value
        updateManager.downloadAndInstall(update as UpdateInfo)
    }
}
