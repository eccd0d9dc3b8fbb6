package unnamed

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/**
 * variant picks the behaviour: 0 sends drag deltas into the channel, 2 registers a list observer;
 * each constructor fixes its variant.
 */
class ChannelSenderLambda private constructor(
    val variant: Int,
    val receiver: Any?,
    val isEnabled: Boolean,
    val channel: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    constructor(host: ObserverHost, list: List<*>, isEnabled: Boolean) : this(2, host, isEnabled, list)

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val state = p1 as TimingConfig
                PointerVelocityTracking.addChange(receiver as PointerVelocityTracker, state)
                if (!ComposeRuntime.isConsumed(state)) {
                    val color1 = ComposeRuntime.positionChange(state, false)
                    // The change is consumed before sending so it is not handled again; isEnabled
                    // negates the delta.
                    state.consume()
                    (channel as SendChannel<Any?>).trySend(DragDeltaEvent(if (isEnabled) Colors.times(-1f, color1) else color1))
                }
                return Unit
            }
            else -> {
                val entry = channel as List<*>
                val existing = receiver as ObserverHost
                val observer = ListObserver(existing, entry, isEnabled)
                existing.observers.add(observer)
                return TaggedDisposable(4, existing, observer)
            }
        }
    }

    constructor(tracker: Any?, channel: Channel<*>, isEnabled: Boolean) : this(0, tracker, isEnabled, channel)
}
