package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the sidebar's sections and of the settings screen. */
object ComposeHelpers {
    fun homeIcon(): ImageVector = Icons.Default.Home
    fun trendingIcon(): ImageVector = Icons.Default.TrendingUp
    fun settingsIcon(): ImageVector = Icons.Default.Settings
    fun notificationsIcon(): ImageVector = Icons.Default.Notifications
    fun updateIcon(): ImageVector = Icons.Default.SystemUpdate
    fun emailIcon(): ImageVector = Icons.Filled.Email
    fun resetDataIcon(): ImageVector = Icons.Default.DeleteForever
}
