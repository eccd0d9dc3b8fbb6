/*
 * A no-argument action that applies one bulk operation, chosen by actionId, to the owner's
 * download repository: 0 deletes every tracked file, 1 cancels all, 2 resumes paused ones, and any
 * other id retries failed ones.
 */
package unnamed

import android.util.Log
import com.elretec.tvapp.data.model.FileStatus
import kotlin.jvm.internal.Lambda

public class RepositoryActionLambda public constructor(owner: DownloadViewModel, actionId: Int) : Lambda<Unit>(0), Function0<Unit>
{
    @JvmField
    public val actionId: Int
    @JvmField
    public val owner: DownloadViewModel

    public fun perform()
    {
        val repository = owner.repository
        when (actionId)
        {
            0 ->
                {
                    Log.d("DownloadRepository", "Deleting all tracked downloads")
                    // Copies the keys first so the loop does not walk the live map while
                    // deleteFile may change it.
                    for (fileId in repository.files.keys.toList())
                    {
                        repository.deleteFile(fileId)
                    }
                }

            1 -> repository.cancelAll()
            2 ->
                {
                    Log.d("DownloadRepository", "Resuming all paused downloads")
                    // filter builds a new list, so resuming downloads does not disturb the
                    // iteration.
                    for (paused in repository.files.values.filter { (it.status == FileStatus.PAUSED) })
                    {
                        repository.resumeDownload(paused.id)
                    }
                }

            else ->
                {
                    Log.d("DownloadRepository", "Retrying all failed downloads")
                    for (failed in repository.files.values.filter { (it.status == FileStatus.FAILED) })
                    {
                        repository.retryDownload(failed.id)
                    }
                }
        }
    }

    public override fun invoke()
    {
        // Every branch runs perform, which does its own switch on actionId.
        when (actionId)
        {
            0 -> perform()
            1 -> perform()
            2 -> perform()
            else -> perform()
        }
    }

    init
    {
        this.owner = owner
        this.actionId = actionId
    }
}
