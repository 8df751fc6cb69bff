/*
 * Takes the string returned by instanceID.a for the configured sender id as the token and compares
 * it with the token last stored in default shared preferences. It uploads the token inside the
 * settings model when the user is authenticated and the token changed or a refresh was forced.
 * startRegistration is the entry point, and the work runs on the IntentService worker thread,
 * where blocking on the settings update is allowed. The "last-gcm-token" key is written only after
 * a successful upload and removed when fetching fails, so either outcome makes the next run see a
 * change and upload again.
 */
package net.zalmevex.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;

import javax.inject.Inject;

import logging.errors.ErrorReporter;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.persistance.shiny.Database;
import net.zalmevex.android.providers.SettingsProvider;
import net.zalmevex.android.repository.SettingsUpdater;
import net.zalmevex.android.session.util.SessionUtils;

/**
 * Fetches the GCM token and sends it to the server when it changed or a refresh is forced.
 */
public class GcmRegistrationIntentService extends IntentService {

    @Inject SettingsUpdater settingsRepository;
    @Inject SettingsProvider settingsProvider;
    @Inject Familonet familonet;
    @Inject Database database;

    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    /**
     * forceRefresh travels as the "extra-force" extra and makes onHandleIntent upload even when
     * the token equals the stored one.
     */
    public static void startRegistration(Context context, boolean forceRefresh) {
        final Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        intent.putExtra("extra-force", forceRefresh);

        context.startService(intent);
    }

    @Override public void onCreate() {
        super.onCreate();
        FamilonetApplication.get(this).component.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        final com.google.android.gms.iid.a_2 instanceID = com.google.android.gms.iid.a_2.c(this);
        // Null on the first run or after a failed fetch, which makes any fetched token count as
        // changed.
        final String lastToken = sp.getString("last-gcm-token", null);
        String token;
        try {
            token = instanceID.a(getString(R.string.gcm_sender_id), "GCM");
        } catch (IOException e) {
            final String message = e.getMessage();
            // A null message or one naming SERVICE_NOT_AVAILABLE is not reported, but any
            // IOException still clears the stored token.
            if (message != null && !message.contains("SERVICE_NOT_AVAILABLE")) {
                ErrorReporter.report(e);
            }
            token = null;
            sp.edit().remove("last-gcm-token").apply();
        }


        if (token != null) {
            ErrorReporter.log("lastToken: %s, new token %s", lastToken, token);

            // Example: stored "A" and fetched "A" with force false gives no upload, while fetched
            // "B" uploads and, on success, stores "B".
            final boolean changed = !TextUtils.equals(lastToken, token);
            final boolean force = (intent != null)
                    && intent.getBooleanExtra("extra-force", false);
            final boolean authenticated = SessionUtils.isAuthenticated(this);

            ErrorReporter.log("changed: %s, force: %s, authenticated: %s", changed, force, authenticated);

            if (authenticated && (force || changed)) {
                // The provider's settings are preferred and the database copy is the fallback; if
                // both are null, nothing is uploaded.
                final SettingsModel settingsModel = settingsProvider.getSettings();
                if (settingsModel == null) {
                    final SettingsModel settingsModel1 = database.getSettingsModel();
                    if (settingsModel1 != null) {
                        saveToken(sp, settingsModel1.toBuilder().gcm(token).build());
                    }
                } else {
                    saveToken(sp, settingsModel.toBuilder().gcm(token).build());
                }
            }
        }
    }

    private void saveToken(SharedPreferences sp, SettingsModel settingsModel) {
        final String userId = familonet.optUserId();
        if (userId == null) return;

        final Throwable error = settingsRepository.updateSettings(userId, settingsModel).blockingGet();
        // Stored only when the update returns without reporting an error.
        if (error == null) {
            sp.edit().putString("last-gcm-token", settingsModel.gcm()).apply();
        }

        if (error != null) {
            ErrorReporter.report(error);
        }
    }
}
