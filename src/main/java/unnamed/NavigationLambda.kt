/*
 * Packs ten small navigation callbacks into one class, chosen by `id`; the companion holds one
 * instance per id. Ids 0 and 1 unwrap a `ContextWrapper`. Ids 3, 4, 7 and 8 walk the destination
 * graph through `resolveTarget`. The rest set a flag on an options object and return `Unit`.
 * `resolveTarget` switches on the same id again, so its result is only meaningful for the ids that
 * call it.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import kotlin.jvm.internal.Lambda

class NavigationLambda(val id: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (this.id) {
            // A context that is not a `ContextWrapper` yields null.
            0 -> unwrapContext(p1 as Context)
            1 -> unwrapContext(p1 as Context)
            2 -> {
                (p1 as NavOptionsSettings).launchSingleTop = true
                Unit
            }

            3 -> resolveTarget(p1 as NavTarget)
            4 -> resolveTarget(p1 as NavTarget)
            5 -> {
                val anim = p1 as AnimSettings
                anim.enter = 0
                anim.exit = 0
                Unit
            }

            6 -> {
                (p1 as PopUpToSettings).inclusive = true
                Unit
            }

            7 -> resolveTarget(p1 as NavTarget)
            8 -> resolveTarget(p1 as NavTarget)
            else -> {
                // Reached by id 9 and by any id outside 0–8.
                p1 as NavOptionsSettings
                p1.restoreState = true
                Unit
            }

        }
    }

    fun unwrapContext(context: Context): Context? {
        return (context as? ContextWrapper)?.baseContext
    }

    fun resolveTarget(target: NavTarget): NavTarget? {
        return when (this.id) {
            3 -> {
                val parent = target.parent
                // Returns the parent only when the target is its start destination; for example, a
                // parent with start id 5 is returned for target id 5 but gives null for target id
                // 6.
                if (parent != null && parent.startDestinationId == target.id) parent else null
            }

            4 -> {
                val parent = target.parent
                if (parent != null && parent.startDestinationId == target.id) parent else null
            }

            7 -> {
                target.parent
            }

            else -> {
                (target as? NavTargetGroup)?.findNode(target.startDestinationId, true)
            }

        }
    }

    /**
     * Each constant's id selects the matching branch in `invoke` and `resolveTarget`.
     */
    companion object {
        val UNWRAP_BASE_CONTEXT_A = NavigationLambda(0)
        val UNWRAP_BASE_CONTEXT_B = NavigationLambda(1)
        val SINGLE_TOP_OPTIONS = NavigationLambda(2)
        val PARENT_OF_START_A = NavigationLambda(3)
        val PARENT_OF_START_B = NavigationLambda(4)
        val ANIM_NONE = NavigationLambda(5)
        val POP_UP_TO_INCLUSIVE = NavigationLambda(6)
        val DESTINATION_PARENT = NavigationLambda(7)
        val START_DESTINATION_LOOKUP = NavigationLambda(8)
        val RESTORE_STATE_OPTIONS = NavigationLambda(9)
    }
}
