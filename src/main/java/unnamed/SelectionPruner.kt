/*
 * Removes each selected entry from the navigator's current store, unless that entry is already in
 * the back stack or in the keep set.
 */
package unnamed

class SelectionPruner(private val selectedItems: ItemsState, private val store: DialogNavigator, private val keepItems: KeepSet) {
    suspend fun prune() {
        for (entry in selectedItems.value) {
            if (!store.current().backStack.value.contains(entry)) {
                if (!keepItems.contains(entry)) {
                    store.current().remove(entry)
                }
            }
        }
    }
}
