/*
 * Runs collection steps as coroutine bodies. The first class is a two-argument suspend lambda:
 * create makes a fresh instance and stores the collected value, and invoke runs it. On the first
 * run it hands a new CollectStep to the collected PlaybackState's awaitEventScope; if that call
 * suspends, a later resume goes through the label 1 branch. The second class keeps the inputs of a
 * collect call, some inside Ref.ObjectRef holders, and passes their current values to
 * CollectOwner.runCollect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/**
 * Runs a [CollectStep] inside the event scope of the collected [PlaybackState].
 */
class CollectLambda(
    val outer: CollectorHolder,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * 0 before the first run and 1 once awaitEventScope has been called; any other value means a
     * resume without invoke.
     */
    var label: Int = 0

    /**
     * Set only by create, so an instance built directly by the constructor holds null here.
     */
    var collected: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call gets its own instance, so label and collected are never shared between two
        // collections.
        val lambda = CollectLambda(outer, completion as Continuation<Any?>)
        lambda.collected = value
        return lambda
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        // Starts with a successful Unit result, which makes the label 0 branch run at once.
        return (create(value, completion as Continuation<*>) as CollectLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                // The value must be both a ScopeHolder2 and a PlaybackState, or a
                // ClassCastException ends the coroutine.
                val state = collected as ScopeHolder2
                val step = CollectStep(outer, null)
                // Set before the call so a resume after suspension lands in branch 1 rather than
                // starting a second step.
                label = 1
                if ((state as PlaybackState).awaitEventScope(step, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Resumes after suspension: a failed result is rethrown, and a successful one falls
            // through to return Unit.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

/**
 * Holds the inputs of a collect call; the lookup key, element holder and options arrive through
 * Ref.ObjectRef holders.
 */
class CollectLambda(
    val owner: CollectOwner,
    val ownerRef: Ref.ObjectRef<LookupKey>,
    val coroutinesRef: Ref.ObjectRef<ElementHolder>,
    val configHolder: ConfigHolder,
    val config: Any?,
    val totalRef: Ref.ObjectRef<Options>,
    val stateHolder: StateHolder
) {
    suspend fun invokeSuspend(): Any? {
        val owner = this.owner
        // The refs are read on each call, so values assigned to them after construction are the
        // ones passed on.
        val lookupKey = ownerRef.element
        val elementHolder = coroutinesRef.element
        val configHolder = this.configHolder
        val config = this.config
        val options = totalRef.element
        val stateHolder = this.stateHolder
        return CollectOwner.runCollect(owner, lookupKey, elementHolder, configHolder, config, options, stateHolder)
    }
}
