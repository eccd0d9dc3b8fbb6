package unnamed

class RepositoryViewModelFactory3(
    val repository: DownloadRepository,
    val libraryRepository: LibraryRepository
) : ViewModelFactory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return ViewModelFactoryDefaults.create(this, modelClass, extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts DownloadViewModel or any supertype of it; every other class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(DownloadViewModel::class.java)) {
            return DownloadViewModel(repository, libraryRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
