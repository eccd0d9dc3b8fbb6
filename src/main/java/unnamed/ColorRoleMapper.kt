/*
 * Returns the TextStyleHolder of a ThemeColors that matches a TextStyleRole, and exposes a
 * top-level colorScheme built from the default theme colors.
 */
@file:JvmName("ColorRoleMapper")

package unnamed

import kotlin.NoWhenBranchMatchedException

// Picks the style of the theme that belongs to the given role
fun ThemeColors.select(value: TextStyleRole): TextStyleHolder = when (value.ordinal) {
    // Branches go by ordinal, so reordering TextStyleRole's entries changes which style each role
    // gets, and an ordinal above 14 throws.
    0 -> bodyLarge
    1 -> bodyMedium
    2 -> bodySmall
    3 -> displayLarge
    4 -> displayMedium
    5 -> displaySmall
    6 -> headlineLarge
    7 -> headlineMedium
    8 -> headlineSmall
    9 -> labelLarge
    10 -> labelMedium
    11 -> labelSmall
    12 -> titleLarge
    13 -> titleMedium
    14 -> titleSmall
    else -> throw NoWhenBranchMatchedException()
}

val colorScheme = NavItem(DefaultValueFactories.themeColors)
