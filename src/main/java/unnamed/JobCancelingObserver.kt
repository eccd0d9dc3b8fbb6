package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Cancels [job] when the observed owner is destroyed; the other
 * lifecycle callbacks do nothing.
 */
internal class JobCancelingObserver(
    private val scopeHolder: vm0,
    private val job: Job,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {
        job.cancel()
    }
}
