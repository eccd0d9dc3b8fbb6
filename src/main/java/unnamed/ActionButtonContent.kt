/*
 * Picks what one action button shows from an integer variant fixed at construction. drawButton
 * branches on that variant and draws one of three things: a single tinted icon with a content
 * description, a plain "Retry" label, or, for variant 6, a row with an icon and an "Open" label
 * whose colour follows enabled. The companion object holds ready-made instances for variants 0
 * through 9. Variant 9, and any value without its own branch, draws the back icon. The scope
 * argument is never read.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.d
import androidx.compose.runtime.Composable

class ActionButtonContent(val variant: Int) {
    @Composable
    fun drawButton(scope: FocusableButtonScope, enabled: Boolean) {
        // Every branch builds its modifiers from this same base value.
        val m = EmptyModifier.instance
        // Variants 1 and 3 draw the same cancel icon, and 5 and 7 draw the same delete icon.
        when (variant) {
            0 -> IconHelpers.drawIcon(FloatMath.pauseIcon(), "Pause", d.i(m, 20), ThemeColors.pauseColor)
            1 -> IconHelpers.drawIcon(ComponentFunctions.cancelIcon(), "Cancel", d.i(m, 20), ThemeColors.cancelColor)
            2 -> IconHelpers.drawIcon(FloatMath.resumeIcon(), "Resume", d.i(m, 20), ThemeColors.accentColor)
            3 -> IconHelpers.drawIcon(ComponentFunctions.cancelIcon(), "Cancel", d.i(m, 20), ThemeColors.cancelColor)
            4 -> IconHelpers.drawIcon(FloatMath.retryIcon(), "Retry", d.i(m, 20), ThemeColors.retryColor)
            5 -> IconHelpers.drawIcon(CoroutineUtils.deleteIcon(), "Delete", d.i(m, 20), ThemeColors.cancelColor)
            6 -> Row(
                modifier = a.l(m, 16, 8),
                verticalAlignment = Serializer.verticalCenter,
            ) {
                // This is the only branch that reads enabled. When it is false, both the icon and
                // the label use the inactive colour instead of the accent colour.
                val iconCol = if (enabled) ThemeColors.accentColor else Color.inactiveColor
                // The icon gets no content description, so the "Open" text next to it is the only
                // label.
                IconHelpers.drawIcon(ComposeHelpers.openIcon(), null, d.i(m, 18), iconCol)
                // Gap between the icon and the label
                a.d(d.l(m, 6))
                TextComponents.text(
                    text = "Open",
                    color = if (enabled) ThemeColors.accentColor else Color.inactiveColor,
                    fontSize = ComposeHelpers.toSp(14),
                    fontWeight = TextWeight.emphasized,
                )
            }

            7 -> IconHelpers.drawIcon(CoroutineUtils.deleteIcon(), "Delete", d.i(m, 20), ThemeColors.cancelColor)
            // Variant 8 draws only text, with no icon and no tint.
            8 -> TextComponents.text("Retry")
            else -> IconHelpers.drawIcon(CoroutineUtils.backIcon(), "Back", d.i(m, 24), ThemeColors.backColor)
        }
    }

    companion object {
        /**
         * Each preset is one shared instance, built once when the companion object is initialised.
         */
        val pauseButton = ActionButtonContent(0)
        val cancelButton = ActionButtonContent(1)
        val resumeButton = ActionButtonContent(2)
        val cancelFallbackButton = ActionButtonContent(3)
        val retryButton = ActionButtonContent(4)
        val deleteButton = ActionButtonContent(5)
        val openButton = ActionButtonContent(6)
        val deleteFallbackButton = ActionButtonContent(7)
        val retryFallbackButton = ActionButtonContent(8)
        val backButton = ActionButtonContent(9)
    }
}
