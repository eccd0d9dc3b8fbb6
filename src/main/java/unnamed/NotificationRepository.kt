package unnamed

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.elretec.tvapp.data.api.ApiClient
import com.elretec.tvapp.data.model.Notification
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Repository for fetching and managing notifications
 */
class NotificationRepository(val context: Context) {
    
    /**
     * These key names are what is stored on disk. Renaming one drops the stored values.
     */
    val dismissedKey = stringSetPreferencesKey("dismissed_notifications")
    val lastReadKey = longPreferencesKey("last_read_timestamp")
    val seenPopupsKey = stringSetPreferencesKey("seen_popups")
    
    /**
     * A new list must be assigned on each change. StateFlow emits only when the value is no longer
     * equal to the old one.
     */
    val _notifications = MutableStateFlow<List<Notification>>(emptyList())
    val notifications: StateFlow<List<Notification>> = _notifications.asStateFlow()
    
    /**
     * Fetch notifications from server and update local state
     */
    suspend fun fetchNotifications() {
        // Any failure is logged and swallowed, so the previously published list stays in place.
        try {
            val allNotifications = ApiClient.getNotifications()
            
            // Filter out dismissed notifications
            val dismissed = context.notificationDataStore.data.first()[dismissedKey] ?: emptySet()
            // The dismissed set is read once, before filtering. A dismissal that lands mid-fetch
            // can still show up until the next fetch.
            val filtered = allNotifications.filter { it.id !in dismissed }
            
            _notifications.value = filtered
            
            Log.d("NotificationRepository", "Fetched ${allNotifications.size} notifications, showing ${filtered.size}")
        } catch (e: Exception) {
            Log.e("NotificationRepository", "Error fetching notifications", e)
        }
    }
    
    /**
     * Mark a notification as dismissed
     */
    suspend fun dismissNotification(id: String) {
        // The dismissal is saved before the in-memory list changes. Adding an id that is already
        // in the set leaves it unchanged.
        context.notificationDataStore.edit { prefs ->
            val dismissed = prefs[dismissedKey] ?: emptySet()
            prefs[dismissedKey] = dismissed + id
        }
        
        // Remove from current list
        val updated = _notifications.value.toMutableList()
        updated.removeAll { it.id == id }
        // If the id was not in the list, the new list equals the old one and no update is emitted.
        _notifications.value = updated
    }
    
    /**
     * Clear all notifications
     */
    suspend fun clearNotifications() {
        context.notificationDataStore.edit { prefs ->
            val allIds = _notifications.value.map { it.id }.toSet()
            val dismissed = prefs[dismissedKey] ?: emptySet()
            prefs[dismissedKey] = dismissed + allIds
        }
        
        _notifications.value = emptyList()
    }
    
    /**
     * Get timestamp of last read notification
     */
    suspend fun getLastReadTimestamp(): Long {
        // Returns 0 when no read time has ever been stored.
        return context.notificationDataStore.data.first()[lastReadKey] ?: 0L
    }
    
    /**
     * Store the newest timestamp read, so only a newer notification counts as unread
     */
    suspend fun markAllRead(timestamp: Long) {
        context.notificationDataStore.edit { prefs -> prefs[lastReadKey] = timestamp }
    }

    /**
     * Remember a popup as seen, so it is shown once
     */
    suspend fun markPopupSeen(id: String) {
        context.notificationDataStore.edit { prefs ->
            prefs[seenPopupsKey] = (prefs[seenPopupsKey] ?: emptySet()) + id
        }
    }

    /**
     * Check if a popup notification has been seen
     */
    suspend fun hasSeenPopup(id: String): Boolean {
        val seen = context.notificationDataStore.data.first()[seenPopupsKey] ?: emptySet()
        return id in seen
    }
}
