package unnamed

import android.content.Context
import android.content.Intent
import android.os.Process

import androidx.lifecycle.viewModelScope

import com.posthog.PostHog

import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class AppDataResetAction(
    val downloadViewModel: DownloadViewModel,
    val notificationViewModel: NotificationViewModel,
    val context: Context
) : () -> Unit {
    override fun invoke() {
        // The event is captured before anything is reset.
        PostHog.capture("app data reset")
        // Both resets are launched in their own view-model scopes; the restart below waits for
        // them, as ending the process first could lose their writes.
        val repositoryReset = downloadViewModel.viewModelScope.launch { RepositoryResetJob(downloadViewModel).run() }
        val settingsReset = notificationViewModel.viewModelScope.launch { SettingsResetJob(notificationViewModel).run() }

        notificationViewModel.viewModelScope.launch {
            joinAll(repositoryReset, settingsReset)
            // Relaunch the app from its launcher intent and end the current process
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            // Without a launcher intent, nothing restarts and the process keeps running.
            if (launchIntent != null) {
                // makeRestartActivityTask clears the existing task so the launcher activity starts as
                // its root.
                context.startActivity(Intent.makeRestartActivityTask(launchIntent.component))
                Process.killProcess(Process.myPid())
            }
        }
    }
}
