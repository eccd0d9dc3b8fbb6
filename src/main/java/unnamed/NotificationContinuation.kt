/*
 * A continuation object for suspending and resuming NotificationRepository.fetchNotification. On
 * each resumption it stores the incoming result, marks label, and calls fetchNotification again
 * with this same object, so the state kept in its fields carries over between suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.elretec.tvapp.data.model.Notification
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class NotificationContinuation(
    val repository: NotificationRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner: NotificationRepository? = null
    var notification: Notification? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit, so that label 1 becomes 0x80000001, marks the object before it is
        // passed back, and the lower bits of label are kept.
        label = label or Int.MIN_VALUE
        return NotificationRepository.fetchNotification(repository, this)
    }
}
