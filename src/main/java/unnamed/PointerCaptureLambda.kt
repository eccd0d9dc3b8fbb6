package unnamed

import kotlin.jvm.internal.Ref

class PointerCaptureLambda(private val modifierState: CaptureState,private  val positionRef: Ref.LongRef
) : Function2<PendingTask?, PackedPosition, Unit> {

    override fun invoke(task: PendingTask?, position: PackedPosition) {
        val packed = position.packedValue
        PointerCaptureHelper.capture(modifierState, task)
        // A null task is still passed to capture first and then throws here, so positionRef is left
        // unchanged.
        task!!.release()
        positionRef.element = packed
    }
}
