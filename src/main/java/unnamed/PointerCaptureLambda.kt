package unnamed

import kotlin.jvm.internal.Ref

class PointerCaptureLambda(private val modifierState: CaptureState,private  val timestamp: Ref.LongRef
) : Function2<PendingTask?, PackedPosition, Unit> {

    override fun invoke(task: PendingTask?, colors: PackedPosition) {
        val packed = colors.packedValue
        PointerCaptureHelper.capture(modifierState, task)
        // A null task is still passed to capture first and then throws here, so timestamp is left
        // unchanged.
        task!!.release()
        timestamp.element = packed
    }
}
