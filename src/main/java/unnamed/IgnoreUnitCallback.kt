/*
 * A callback for CallbackPayload values that ignores what it receives.
 */
package unnamed

object IgnoreUnitCallback : (CallbackPayload) -> Unit {
    override fun invoke(p1: CallbackPayload) {
        // No body
    }
}
