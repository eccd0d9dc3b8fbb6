/*
 * Creates NotificationViewModel instances that all share the one repository given to the factory.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NotificationViewModelFactory(
    private val repository: NotificationRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts NotificationViewModel or any supertype of it; any other class
        // throws before the unchecked cast.
        if (!modelClass.isAssignableFrom(NotificationViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return NotificationViewModel(repository) as T
    }
}
