/*
 * One function object with two behaviours, picked by variant, which the secondary constructors set
 * to 0 or 2. Variant 0 takes a pointer change and records it in the tracker. If the change is
 * still unconsumed, it consumes it and sends its position delta into the channel. Any other
 * variant adds a new ListObserver to the host and returns a TaggedDisposable that wraps both.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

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
                val change = p1 as TimingConfig
                PointerVelocityTracking.addChange(receiver as PointerVelocityTracker, change)
                if (!ComposeRuntime.isConsumed(change)) {
                    // When isEnabled is true, the delta is sent multiplied by -1, so a delta of
                    // (3, -2) goes out as (-3, 2).
                    val delta = ComposeRuntime.positionChange(change, false)
                    change.consume()
                    (channel as SendChannel<Any?>).trySend(DragDeltaEvent(if (isEnabled) Colors.times(-1f, delta) else delta))
                }
                return Unit
            }
            else -> {
                val list = channel as List<*>
                val host = receiver as ObserverHost
                val observer = ListObserver(host, list, isEnabled)
                host.observers.add(observer)
                return TaggedDisposable(4, host, observer)
            }
        }
    }

    constructor(tracker: Any?, channel: Channel<*>, isEnabled: Boolean) : this(0, tracker, isEnabled, channel)
}
