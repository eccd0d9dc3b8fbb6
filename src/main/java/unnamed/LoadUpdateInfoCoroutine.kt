package unnamed

import com.elretec.tvapp.update.UpdateInfo

class LoadUpdateInfoCoroutine(
    val updateChecker: UpdateManager,
    val updateSource: DownloadCallback,
) {
    public suspend fun loadUpdateInfo() {
        val update = updateSource.value
        // The cast throws if the value is not an UpdateInfo, including when it is null.
        updateChecker.instrument(update as UpdateInfo)
    }
}
