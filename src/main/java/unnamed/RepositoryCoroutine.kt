/*
 * Suspends until loadPersistedFiles finishes for the held repository.
 */
package unnamed

public class RepositoryCoroutine public constructor(@JvmField public val repository: DownloadRepository)
{
    public suspend fun invoke()
    {
        DownloadRepository.loadPersistedFiles(repository)
    }
}
