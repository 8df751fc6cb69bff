/*
 * On broadcast, injects its fields, reads the current settings and stored user id, and hands both
 * to SettingsUpdater. Nothing is sent when either value is null. A non-null Throwable from b() on
 * the updater's result is logged.
 */
package net.zalmevex.android.receiver;

import android.content.Intent;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.interactors.SettingsUpdater;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.providers.SettingsProvider;

public class UserSettingsModelChangedReceiver extends AppBroadcastReceiver {

    @Inject
    SettingsProvider settingsProvider;

    @Inject
    SettingsUpdater settingsUpdater;

    @Inject
    DataStore dataStore;

    @Override
    protected final void handleIntent(final FamilonetApplication application, final Intent intent) {
        // Must run first, because the injected fields stay null until this call fills them.
        application.component.inject(this);

        SettingsModel settingsModel = settingsProvider.getSettings();
        String userId = dataStore.getUserId();

        if (settingsModel != null && userId != null) {
            Throwable error = settingsUpdater.updateSettings(userId, settingsModel).b();

            if (null != error) {
                e.a.a_2.c(error);
            }
        }
    }
}
