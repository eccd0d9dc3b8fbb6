/*
 * Kind selects the target. Kind 0 copies each event's target state onto a NavigationController
 * and, once it has a graph, onto every back-stack entry, which then calls updateState. Any other
 * kind sets a StartStopTracker's started flag on start and stop events.
 */
package unnamed

class LifecycleEventAdapter(@JvmField val kind: Int, @JvmField val target: Any) : LifecycleEventListener {
    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        when (kind) {
            0 -> {
                val controller = target as NavigationController
                controller.hostLifecycleState = event.targetState()
                // entries only follow the host once a graph is set
                if (controller.navGraph != null) {
                    for (entry in controller.backQueue) {
                        entry.hostLifecycleState = event.targetState()
                        entry.updateState()
                    }
                }
            }

            else -> {
                val tracker = target as StartStopTracker
                // only start and stop change the flag
                tracker.started = when (event) {
                    LifecycleEvent.ON_START -> true
                    LifecycleEvent.ON_STOP -> false
                    else -> return
                }
            }
        }
    }
}
