package unnamed

import android.content.Context
import android.content.Intent

import com.posthog.PostHog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppDataResetAction(
    val repository: DownloadOptions,
    val settingsStore: NotificationViewModel,
    val context: Context
) : () -> Unit {
    override fun invoke() {
        // The event is captured before anything is reset.
        PostHog.capture("app data reset")
        val repository = this.repository
        // Both resets are launched in their own view-model scopes and are not awaited before the
        // restart below.
        ViewModelScopes.scopeOf(repository).launch(
            block = RepositoryResetJob(repository, null) as suspend CoroutineScope.() -> Unit
        )
        val settingsStore = this.settingsStore
        ViewModelScopes.scopeOf(settingsStore).launch(
            block = SettingsResetJob(settingsStore, null) as suspend CoroutineScope.() -> Unit
        )

        // Relaunch the app from its launcher intent and end the current process
        val context = this.context
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // Without a launcher intent, nothing restarts and the process keeps running.
        if (launchIntent != null) {
            // makeRestartActivityTask clears the existing task so the launcher activity starts as
            // its root.
            context.startActivity(Intent.makeRestartActivityTask(launchIntent.component))
            Runtime.getRuntime().exit(0)
        }
    }
}
