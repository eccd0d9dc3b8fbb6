/*
 * Ties a view's attach and detach events to setup and teardown of target, chosen by kind. For kind
 * 0 the target is an AccessibilityHelper: attach registers its two listeners and sets content
 * capture, and detach undoes each of these. For any other kind, attach does nothing. Detach then
 * disposes the PoolingView's composition and requests layout, unless an ancestor is tagged as a
 * pooling container.
 */
package unnamed

import android.os.Build
import android.view.View
import com.elretec.tvapp.R
import kotlin.sequences.generateSequence

/**
 * kind decides which cast is applied to target, so a target of the wrong type fails with
 * ClassCastException at the cast.
 */
class ViewAttachListener(val kind: Int, val target: Any) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (this.kind) {
            0 -> {
                val composer = this.target as AccessibilityHelper
                composer.accessibilityManager.addAccessibilityStateChangeListener(composer.accessibilityStateListener)
                composer.accessibilityManager.addTouchExplorationStateChangeListener(composer.touchExplorationListener)
                // The content capture flag is set only on API 30 and above, while the session
                // lookup below needs only API 29.
                if (Build.VERSION.SDK_INT >= 30) {
                    ViewApi30Helper.setContentCaptureFlag(view, 1)
                }
                val captureSource = if (Build.VERSION.SDK_INT >= 29) {
                    // A missing session gives null. Otherwise a BinaryBitmapSource is built from
                    // 3, the session and the view.
                    ViewApi29Helper.getContentCaptureSession(view)?.let { session ->
                        BinaryBitmapSource(3, session, view)
                    }
                } else {
                    null
                }
                // Assigned on every attach, replacing any earlier value, including with null below
                // API 29.
                composer.contentCapture = captureSource
            }

            else -> {
                // No body
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (this.kind) {
            0 -> {
                val composer = this.target as AccessibilityHelper
                // Drops any queued pendingRunnable from hostView before the listeners are
                // unregistered.
                composer.hostView.removeCallbacks(composer.pendingRunnable)
                composer.accessibilityManager.removeAccessibilityStateChangeListener(composer.accessibilityStateListener)
                composer.accessibilityManager.removeTouchExplorationStateChangeListener(composer.touchExplorationListener)
                composer.contentCapture = null
            }

            else -> {
                // Any kind other than 0 lands here, and target must be a PoolingView.
                val composer = this.target as PoolingView
                // Keep the composition while any ancestor is a pooling container.
                if (generateSequence(composer.parent, ParentLookup).any { parent ->
                        (parent as? View)?.getTag(R.id.is_pooling_container_tag) as? Boolean == true
                    }
                ) {
                    return
                }

                // Disposal happens only if a composition exists. The field is nulled either way,
                // then a layout pass is requested.
                val composition = composer.composition
                if (composition != null) {
                    composition.dispose()
                }
                composer.composition = null
                composer.requestLayout()
            }
        }
    }
}
