/*
 * Runs f as a suspend step after publishing a scope. invoke creates a fresh instance carrying the
 * scope, and invokeSuspend stores it in holder.value, then calls f with the holder and itself as
 * continuation. label records progress, so a later resume goes straight to the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Stores the scope it is invoked with in [holder], then runs [f] on the holder.
 */
class StateUpdater(
    @JvmField val holder: StateHolder,
    @JvmField val f: Function2<Any?, Any?, Any?>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(
    2,
    continuation,
),
    Function2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var value: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val updater = StateUpdater(holder, f, completion as Continuation<Any?>)
        updater.value = value
        return updater
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as StateScope, completion as Continuation<*>) as StateUpdater).invokeSuspend(
            Result.success(Unit),
        )
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = value as StateScope
                holder.value = scope
                // Set before f is called, so that if f suspends, the resume lands in the branch
                // that only checks the result.
                label = 1
                if (f.invoke(holder, this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }

            // Resumed after f suspended: rethrows f's failure, or finishes with Unit.
            1 -> result.getOrThrow()

            else -> throw IllegalStateException(
                "call to 'resume' before 'invoke' with coroutine",
            )
        }
        return Unit
    }
}
