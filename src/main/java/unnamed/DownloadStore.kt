package unnamed

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Download records (DownloadRepository) and the download settings share this store. */
val Context.filesDataStore by preferencesDataStore("download_prefs")

/**
 * The download settings: "Auto-install APKs" (default on) and "Notifications" (default off), with
 * the defaults MappingFlowCollector reads them with.
 */
class DownloadStore(private val context: Context) {

    val state: Flow<Preferences> = context.filesDataStore.data

    val autoInstallEnabled: Flow<Boolean> = state.map { it[autoResume] ?: true }

    val notificationsEnabled: Flow<Boolean> = state.map { it[notifications] ?: false }

    suspend fun setAutoInstallEnabled(enabled: Boolean) {
        context.filesDataStore.edit { it[autoResume] = enabled }
    }

    suspend fun setNotificationsEnabled(enabled: Boolean) {
        context.filesDataStore.edit { it[notifications] = enabled }
    }

    /** "Don't ask again" on the "VPN Recommended" prompt (default off). */
    val vpnPromptOff: Flow<Boolean> = state.map { it[vpnDontAsk] ?: false }

    suspend fun setVpnPromptOff(off: Boolean) {
        context.filesDataStore.edit { it[vpnDontAsk] = off }
    }

    companion object {
        val autoResume = booleanPreferencesKey("auto_install")
        val notifications = booleanPreferencesKey("notifications")
        val vpnDontAsk = booleanPreferencesKey("vpn_dont_ask")
    }
}
