package unnamed

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Re-checks the install-unknown-apps permission whenever the app comes back to the front. */
class LifecycleEventHandler(private val context: Context, private val state: MutableState<Boolean>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) state.value = canInstallPackages(context)
    }
}

/** Before Android O every app may open the installer. */
fun canInstallPackages(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
