/*
 * A one-argument callback that, given a back stack item, marks the shared flag as handled and
 * forwards the stored target, bundle and that item to the dispatcher with an empty list.
 */
package unnamed

import android.os.Bundle
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

public class BundleDispatchLambda public constructor(handledFlag: Ref.BooleanRef, dispatcher: NavigationHost, stateHolder: NavigationTarget, bundle: Bundle) : Lambda<Unit>(1), Function1<BackStackItem, Unit>
{
    @JvmField
    public val handledFlag: Ref.BooleanRef
    @JvmField
    public val dispatcher: NavigationHost
    @JvmField
    public val stateHolder: NavigationTarget
    @JvmField
    public val bundle: Bundle

    public override fun invoke(entry: BackStackItem)
    {
        // Set before dispatching, so the flag reads true even if dispatch throws.
        handledFlag.element = true
        dispatcher.dispatch(stateHolder, bundle, entry, emptyList())
    }

    init
    {
        this.handledFlag = handledFlag
        this.dispatcher = dispatcher
        this.bundle = bundle
        this.stateHolder = stateHolder
    }
}
