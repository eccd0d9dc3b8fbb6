/*
 * Creates TrendingViewModel instances for ViewModelProvider, each sharing the
 * TrendingLibraryMatcher given to this factory; requests for any other class throw
 * IllegalArgumentException.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TrendingViewModelFactory(
    private val repository: TrendingLibraryMatcher
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also passes when modelClass is a supertype of TrendingViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(TrendingViewModel::class.java)) {
            return TrendingViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
