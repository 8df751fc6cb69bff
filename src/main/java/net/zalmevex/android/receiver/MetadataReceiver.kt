/*
 * Pushes locally changed user settings through the user interactor on time-zone, locale,
 * boot-completed or quick-boot broadcasts. Each broadcast first takes the dependencies from the
 * application component. The update then needs a stored user id and a non-null set of changed
 * settings; if either is missing, nothing is sent.
 */
package net.zalmevex.android.receiver

import app.account.userModelSettingsProviderProvider
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.account2.UserInteractor
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import app.di.SettingsSync

class MetadataReceiver : BroadcastReceiver() {

    lateinit var userModelSettingsProvider: SettingsSync
    lateinit var userInteractor: UserInteractor
    lateinit var dataStore: DataStore

    override fun onReceive(context: Context, intent: Intent) {
        val component = FamilonetApplication.fromContext(context).appComponent
        userModelSettingsProvider = component.userModelSettingsProviderProvider.get()
        userInteractor = component.userInteractorProvider.get()
        dataStore = component.dataStoreProvider.get()
        Logger2.tag("MetadataReceiver").info("Reboot action=%s", intent.action)
        if (Intent.ACTION_TIMEZONE_CHANGED == intent.action || Intent.ACTION_LOCALE_CHANGED == intent.action ||
            Intent.ACTION_BOOT_COMPLETED == intent.action
            || "android.intent.action.QUICKBOOT_POWERON" == intent.action
        ) {
            val currentUserId = dataStore.getUserId()
            if (currentUserId != null) {
                val changedSettings = userModelSettingsProvider.getChangedSettings()
                if (changedSettings != null) {
                    // The update is started by subscribing and not awaited; both handlers are
                    // empty, so the receiver returns at once and the outcome is not recorded.
                    userInteractor.updateSettings(currentUserId, changedSettings)
                        .subscribe({ }, { })
                }
            }
        }
    }
}
