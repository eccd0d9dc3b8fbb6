/*
 * Modifier node whose Z collects an EffectHandle through an EffectVisitor and, only while
 * hasEffect is set, swaps it in for the handle it held before; onReset disposes whatever handle is
 * held.
 */
package unnamed

import kotlin.jvm.internal.Ref

class EffectModifierNode : lr0(), fp, j01 {

    var disposable: EffectHandle? = null
    var hasEffect: Boolean = false

    override fun Z() {
        val ref = Ref.ObjectRef<EffectHandle>()

        a10.V1(this, EffectVisitor(ref, this))

        val currentHandle: EffectHandle? = ref.element
        if (hasEffect) {
            // The old handle is disposed before the new one is activated, so at most one stays
            // active. A null visit result still disposes the old handle and leaves disposable
            // null.
            disposable?.dispose()
            currentHandle?.activate()
            disposable = currentHandle
        }
    }

    override fun onReset() {
        disposable?.dispose()
        disposable = null
    }
}
