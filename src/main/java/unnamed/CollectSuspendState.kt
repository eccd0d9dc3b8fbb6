/*
 * Acts as the continuation frame of a suspending DataStoreImpl.process call, keeping values in its
 * fields while that call is suspended. On resume, invokeSuspend stores the raw result, sets the
 * sign bit of labelBits, and calls owner.process again with this frame as its only argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectSuspendState(@JvmField val owner: DataStoreImpl<*>, completion: Continuation<Any?>) :
    ContinuationImpl(completion) {
    @JvmField var sourceState: DataStoreImpl<*>? = null
    @JvmField var lastValue: Any? = null
    @JvmField var sourceSnapshot: Any? = null

    @JvmField var result: Any? = null
    @JvmField var labelBits = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // keep the raw result object, as the resumed function reads it back
        this.result = result.value
        labelBits = labelBits or Integer.MIN_VALUE
        return owner.process(null, null, this)
    }
}
