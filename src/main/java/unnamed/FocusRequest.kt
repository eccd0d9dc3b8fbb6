package unnamed

import android.view.View

// Kind 0 stores the flag and notifies the state's listener;
// kind 1 clears or requests focus on the host view.
class FocusRequest : () -> Unit {
    @JvmField val kind: Int
    @JvmField val receiver: Any
    @JvmField val focused: Boolean

    constructor(view: ComposeHostView, focused: Boolean) {
        this.kind = 1; this.focused = focused; this.receiver = view
    }

    constructor(state: FocusFlagState, focused: Boolean) {
        this.kind = 0; this.receiver = state; this.focused = focused
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val state = receiver as FocusFlagState
                state.flag = focused
                state.onFlagChanged?.invoke()
            }
            else -> {
                val view: View = receiver as ComposeHostView
                if (focused) view.requestFocus() else view.clearFocus()
            }
        }
    }
}
