/*
 * Runs a single action as a suspend lambda. When invoked with a StateScope and a continuation, it
 * makes a fresh copy holding that scope and at once calls host.dispatch with the scope,
 * windowMillis and 4. It never suspends and returns Unit once dispatch returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Passes the scope it is invoked with to [host] together with [windowMillis].
 */
class DelayedActionRunner(
    @JvmField val host: ActionDispatcher,
    @JvmField val windowMillis: Long,
    continuation: Continuation<Any?>?,
) : SuspendLambda(
    2,
    continuation,
),
    Function2<Any?, Any?, Any?> {
    @JvmField
    var item: Any? = null

    /**
     * Each run gets its own instance, so item from one call never leaks into another.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        DelayedActionRunner(
            host,
            windowMillis,
            completion as Continuation<Any?>,
        ).also {
            it.item = value
        }

    override fun invoke(scope: Any?, completion: Any?): Any? = (
        create(
            scope as StateScope,
            completion as Continuation<*>,
        ) as DelayedActionRunner
        ).invokeSuspend(
        Result.success(Unit),
    )

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed resume result is rethrown before dispatch runs.
        result.getOrThrow()
        val scope = item as StateScope
        host.dispatch(scope, windowMillis, 4)
        return Unit
    }
}
