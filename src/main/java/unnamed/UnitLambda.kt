/*
 * A one-argument callback that ignores its input and returns Unit; the two shared instances differ
 * only by variant.
 */
package unnamed

import kotlin.jvm.internal.Lambda

public class UnitLambda public constructor(@JvmField public val variant: Int) : Lambda<Unit>(1), Function1<CallbackInput, Unit>
{
    public override fun invoke(input: CallbackInput) = Unit

    companion object
    {
        @JvmField
        val FIRST_INSTANCE = UnitLambda(0)
        @JvmField
        val SECOND_INSTANCE = UnitLambda(1)
    }
}
