/*
 * Gives every Context a preferences DataStore kept under the name notification_prefs.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.notificationDataStore by preferencesDataStore("notification_prefs")
