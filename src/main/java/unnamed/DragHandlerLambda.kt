/*
 * Picks one of three behaviours by kind: kind 0 launches a drag animation on the captured scope,
 * kind 1 launches a one-axis scroll, and other kinds compose a notification card. The two generic
 * fields change role with kind: scopeOrItem is a CoroutineScope for kinds 0 and 1 and a
 * Notification otherwise, and stateOrAction is a DragController, a ScrollController or a
 * Function0. The Function2 entry turns numeric arguments into floats for kinds 0 and 1, and
 * otherwise treats them as a composer and changed flags.
 */
package unnamed

import com.elretec.tvapp.data.model.Notification
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Kinds 0 and 1 react to drag offsets; any other kind draws a notification card.
 */
class DragHandlerLambda(
    val kind: Int,
    val scopeOrItem: Any?,
    val stateOrAction: Any?,
    val vertical: Boolean,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * This constructor always builds kind 0.
     */
    constructor(scope: CoroutineScope, vertical: Boolean, controller: DragController) :
        this(0, scope, controller, vertical)

    /**
     * Kind 0 animates with the offsets in swapped order, y before x. Other kinds scroll one axis:
     * y when vertical, x otherwise. Returns true once the job launches, not when it finishes.
     */
    fun invoke(x: Float, y: Float): Boolean = when (kind) {
        0 -> {
            (scopeOrItem as CoroutineScope).launch(
                block = DragAnimationTask(vertical, stateOrAction as DragController, y, x, null),
            )
            true
        }
        else -> {
            val delta = if (vertical) y else x
            (scopeOrItem as CoroutineScope).launch(
                block = ScrollByTask(stateOrAction as ScrollController, delta, null),
            )
            true
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Any Number is accepted, so Int or Double offsets work too; other types throw
            // ClassCastException.
            0, 1 -> return invoke(
                (p1 as Number).toFloat(),
                (p2 as Number).toFloat(),
            )
        }
        val composer = p1 as Composer
        // When the masked flags equal 2 and the composer is skipping, nothing is emitted and the
        // previous group is kept.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposeComposer).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val colors = arrayOf(
                Color(androidx.compose.ui.graphics.a.e(4280163884L)),
                Color(ThemeColors.gradientEnd),
            )
            val brush = BrushFactory.gradientOf(listOf(*colors))
            val baseModifier = EmptyModifier.INSTANCE
            val base: UiModifier
            val padding: Float
            // Only the horizontal case builds its base from EmptyModifier, and the padding is 48
            // for vertical and 16 for horizontal.
            if (vertical) {
                base = androidx.compose.foundation.layout.d.c
                padding = 48f
            } else {
                base = androidx.compose.foundation.layout.d.n(
                    androidx.compose.foundation.layout.d.d(baseModifier, 1.0f),
                )
                padding = 16f
            }
            val modifier = androidx.compose.foundation.layout.a.k(base, padding)
            val shape = RoundedShapes.rounded(24)
            // One value is used for both elevation arguments of the surface.
            val elevation = 16f
            Surfaces.surface(
                modifier,
                shape,
                0L,
                0L,
                elevation,
                elevation,
                FloatMath.composableLambda(
                    composer,
                    -37351266,
                    NotificationCardContent(
                        vertical,
                        brush,
                        scopeOrItem as Notification,
                        stateOrAction as Function0<*>,
                    ),
                ),
                composer,
                12804096,
                76,
            )
        }
        // The composing path returns Unit, while kinds 0 and 1 return true.
        return Unit
    }

}
