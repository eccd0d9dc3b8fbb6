/*
 * Copies the touch position, progress and swipe edge out of a platform BackEvent once, at
 * construction, through BackEventHelper into read-only fields.
 */
package unnamed

import android.window.BackEvent

class BackEventData(backEvent: BackEvent) {

    val touchX: Float

    val touchY: Float

    val progress: Float

    val swipeEdge: Int

    init {
        touchX = BackEventHelper.touchX(backEvent)
        touchY = BackEventHelper.touchY(backEvent)
        progress = BackEventHelper.progress(backEvent)
        swipeEdge = BackEventHelper.swipeEdge(backEvent)
    }

    /**
     * The text is labelled BackEventCompat, not with this class's name.
     */
    override fun toString(): String { return "BackEventCompat{" + "touchX=" + touchX + ", touchY=" + touchY + ", progress=" + progress + ", swipeEdge=" + swipeEdge + '}' }
}
