/*
 * Callback for a popup owner that, depending on kind, stores the holder's parent node, stores a
 * new content size and refreshes, or runs a block on the owner's handler thread.
 */
package unnamed

import android.os.Looper

internal class PopupLambda(
    private val owner: PopupController,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val holder = value as NodeHolder
                val node = holder.parent()!!
                owner.setParentNode(node)
            }

            1 -> {
                val size = value as PackedSize2
                owner.popupContentSize = PackedSize2(size.packed)
                owner.refresh()
            }

            else -> {
                val block = value as Function0<*>
                val handler = owner.getHandler()
                // The block runs inline when the caller is already on the handler's looper. If
                // getHandler returns null, the block still runs inline on a thread without a
                // Looper, and is otherwise dropped.
                if (handler?.getLooper() === Looper.myLooper()) {
                    block.invoke()
                    return
                }
                owner.getHandler()?.post(PostAction(1, block))
            }
        }
    }
}
