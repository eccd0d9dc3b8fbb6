/*
 * Callback run once per back-stack entry: it sets both shared flags to true, then pops the entry
 * through navController with saveState and the shared entriesToDispatch queue. The caller sees the
 * flag changes through the Ref objects.
 */
package unnamed

import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref

class BackStackEntryVisitor(
    val foundMatch: Ref.BooleanRef,
    val startedDestination: Ref.BooleanRef,
    val navController: NavigationController,
    val saveState: Boolean,
    val entriesToDispatch: ArrayDeque<BackStackEntry>
) : (BackStackEntry) -> Unit {
    override fun invoke(entry: BackStackEntry) {
        this.foundMatch.element = true
        this.startedDestination.element = true
        this.navController.popEntry(entry, this.saveState, this.entriesToDispatch)
    }
}
