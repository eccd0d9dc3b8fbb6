/*
 * Semantics block that sets the property behind `SemanticsKeys.flagKey` to true on the receiver;
 * `INSTANCE` is the shared copy.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class SemanticsLambda(arity: Int) : Lambda<Unit>(arity), Function1<SemanticsReceiver, Unit> {

    override fun invoke(receiver: SemanticsReceiver) {
        SemanticsPropertyKeys.delegatedProperties[5]
        SemanticsKeys.flagKey.setValue(receiver, true)
    }

    companion object {
        @JvmField
        val INSTANCE = SemanticsLambda(1)
    }
}
