/*
 * A suspend lambda over a ScopeHolder that does no work. Invoking it builds a fresh instance bound
 * to the caller's continuation and runs its body at once. The body rethrows a failed resume result
 * and otherwise returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

class EmptySuspendLambda(
    arity: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(
    arity,
    completion
), Function2<ScopeHolder, Continuation<Any?>, Any?> {
    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return EmptySuspendLambda(2, continuation as Continuation<Any?>)
    }

    override fun invoke(p1: ScopeHolder, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as EmptySuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed Result is thrown here, so an error passed in on resume propagates instead of
        // being swallowed.
        result.throwOnFailure()
        return Unit
    }
}
