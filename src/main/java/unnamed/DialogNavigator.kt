/*
 * Handles dialog destinations. navigate pushes every entry onto the navigator state in list order.
 * popBackStack pops with a transition, then marks the transition complete for each in-progress
 * entry above the popped one.
 */
package unnamed

@NavigatorName("dialog")
class DialogNavigator : NavigatorBase() {
    override fun createDestination(): Destination {
        return DialogDestination(this)
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavigationOptions?
    ) {
        for (entry in entries) {
            navigatorState().push(entry)
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        navigatorState().popWithTransition(popUpTo, savedState)
        val beforePopList = navigatorState().transitionsInProgress.value
        // If popUpTo is not in the list, indexOf returns -1 and every in-progress entry is
        // completed.
        val initialPopIndex = beforePopList.indexOf(popUpTo)
        // entries after the popped one finish their transition
        beforePopList.forEachIndexed { index, entry ->
            if (index > initialPopIndex) {
                navigatorState().markTransitionComplete(entry)
            }
        }
    }
}
