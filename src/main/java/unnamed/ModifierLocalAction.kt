/*
 * Callback bound to a ComposeModifier: kind 0 makes the owner update its modifier locals, and any
 * other kind notifies the owner's element, which must be both a LocalConsumer and a
 * LocalsUpdateReceiver.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ModifierLocalAction(
    val owner: ComposeModifier,
    val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // Both outer branches repeat the same inner switch on kind.
        when (kind) {
            0 -> when (kind) {
                0 -> owner.updateModifierLocals()
                else -> {
                    val element = owner.element
                    (element as LocalConsumer as LocalsUpdateReceiver).onLocalsUpdated(owner)
                }
            }
            else -> when (kind) {
                0 -> owner.updateModifierLocals()
                else -> {
                    val element = owner.element
                    (element as LocalConsumer as LocalsUpdateReceiver).onLocalsUpdated(owner)
                }
            }
        }
    }
}
