package unnamed

import kotlinx.coroutines.Job

/**
 * Cancels [job] when the observed owner is destroyed; the other
 * lifecycle callbacks do nothing.
 */
internal class JobCancelingObserver(
    private val scopeHolder: vm0,
    private val job: Job,
) : ag1 {
    override fun onCreate(owner: an0) {}
    override fun onStart(owner: an0) {}
    override fun onResume(owner: an0) {}
    override fun onPause(owner: an0) {}
    override fun onStop(owner: an0) {}
    override fun onDestroy(owner: an0) {
        job.cancel()
    }
}
