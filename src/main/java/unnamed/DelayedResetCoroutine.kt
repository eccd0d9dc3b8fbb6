package unnamed

import kotlinx.coroutines.delay

/**
 * Runs task once after a short delay and then hides the state.
 */
public class DelayedResetCoroutine public constructor(@JvmField public val task: ActionRunner, @JvmField public val visibleState: MutableStateHolder)
{
    public suspend fun invoke()
    {
        // Does nothing when the state is already false.
        if ((!(visibleState.value as Boolean)))
            return
        // The 100 ms wait happens before the task runs. visibleState is cleared afterwards even if
        // the task throws an Exception.
        delay(100L)
        try
        {
            task.invoke()
        }
        catch (e: Exception)
        {
            // failures are ignored; the state is reset regardless
        }
        visibleState.value = false
    }
}
