package unnamed

import androidx.compose.ui.graphics.Color

/** The app's colours: a dark TV theme with one accent. */
object ThemeColors {
    val accent = Color(0xFF00B4FF)
    val textPrimary = Color(0xFFFFFFFF)
    val textSecondary = Color(0xFFB0B8C4)
    val sidebarBackground = Color(0xFF12161C)
    val background = Color(0xFF0B0E12)
    val surface = Color(0xFF1C222B)
    val divider = Color(0xFF2A2A4A)
    val danger = Color(0xFFFF5252)
    val success = Color(0xFF4CAF50)
    val gradientEnd = Color(0xFF2A1E3C)
    val DeepSkyBlue = Color(0xFF00BFFF)
    val Orange = Color(0xFFFF9800)
}
