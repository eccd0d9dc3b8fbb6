/*
 * Semantics block that sets nothing; `INSTANCE` is the shared arity-one copy.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NoOpSemanticsLambda(arity: Int) : Lambda<Unit>(arity), Function1<SemanticsReceiver, Unit> {

    override fun invoke(receiver: SemanticsReceiver) {
    }

    companion object {
        @JvmField
        val INSTANCE = NoOpSemanticsLambda(1)
    }
}
